package com.solrino.base.constant;

public class PrefKeys {
}
