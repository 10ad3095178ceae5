package com.solrino.config;

public class EncodedStrings {
}
