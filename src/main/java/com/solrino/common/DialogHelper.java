package com.solrino.common;

public class DialogHelper {
}
