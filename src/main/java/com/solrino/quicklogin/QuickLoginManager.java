package com.solrino.quicklogin;

public class QuickLoginManager {
}
