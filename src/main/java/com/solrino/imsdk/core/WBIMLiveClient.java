package com.solrino.imsdk.core;

public class WBIMLiveClient {
}
