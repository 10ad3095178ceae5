package com.solrino.base.account;

public class UxinUserDataManager {
}
