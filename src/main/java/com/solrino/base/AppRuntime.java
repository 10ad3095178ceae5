package com.solrino.base;

public class AppRuntime {
}
