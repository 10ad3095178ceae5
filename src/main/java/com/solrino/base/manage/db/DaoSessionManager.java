package com.solrino.base.manage.db;

public class DaoSessionManager {
}
