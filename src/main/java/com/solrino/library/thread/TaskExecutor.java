package com.solrino.library.thread;

public class TaskExecutor {
}
