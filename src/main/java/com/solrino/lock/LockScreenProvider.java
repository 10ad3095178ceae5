package com.solrino.lock;

public class LockScreenProvider {
}
