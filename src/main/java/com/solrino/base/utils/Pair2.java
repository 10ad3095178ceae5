package com.solrino.base.utils;

public class Pair2 {
}
