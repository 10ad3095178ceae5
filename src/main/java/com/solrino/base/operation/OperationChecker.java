package com.solrino.base.operation;

public class OperationChecker {
}
