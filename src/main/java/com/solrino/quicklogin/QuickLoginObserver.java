package com.solrino.quicklogin;

public interface QuickLoginObserver {
}
