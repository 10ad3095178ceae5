package com.solrino.base.service;

public class ServiceManager {
}
