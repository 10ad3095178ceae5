package com.solrino.base.storage;

public class StoragePaths {
}
