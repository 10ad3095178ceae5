package com.solrino.base.common;

public class Constants {
}
