package com.solrino.quicklogin;

public class QLPresenter {
}
