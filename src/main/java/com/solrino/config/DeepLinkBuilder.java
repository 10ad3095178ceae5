package com.solrino.config;

public class DeepLinkBuilder {
}
