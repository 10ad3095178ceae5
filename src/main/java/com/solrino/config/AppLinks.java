package com.solrino.config;

public class AppLinks {
}
