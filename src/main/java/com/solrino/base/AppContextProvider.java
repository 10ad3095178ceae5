package com.solrino.base;

public class AppContextProvider {
}
