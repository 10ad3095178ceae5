package com.solrino.base.app;

public class LiveModuleService {
}
