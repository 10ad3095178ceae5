package com.solrino.base.input;

public class CommonInputParams {
}
