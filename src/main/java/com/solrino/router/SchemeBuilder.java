package com.solrino.router;

public class SchemeBuilder {
}
