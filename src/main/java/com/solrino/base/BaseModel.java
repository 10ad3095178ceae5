package com.solrino.base;

public class BaseModel {
}
