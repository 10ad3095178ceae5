package com.solrino.library.thread;

public class ThreadPoolManager {
}
