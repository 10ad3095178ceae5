package com.solrino.lock;

public class LockScreenService {
}
