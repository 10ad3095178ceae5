package com.solrino.base.database.helper;

public class DatabaseManager {
}
