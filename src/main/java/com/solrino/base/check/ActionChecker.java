package com.solrino.base.check;

public class ActionChecker {
}
