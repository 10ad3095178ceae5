package com.solrino.base.limit;

public class ActionLimitChecker {
}
