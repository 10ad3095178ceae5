package com.solrino.base.type;

public class DataTagLabel {
}
