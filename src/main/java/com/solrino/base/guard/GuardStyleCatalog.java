package com.solrino.base.guard;

public class GuardStyleCatalog {
}
