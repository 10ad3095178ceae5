package com.solrino.base.log;

public class PlayLogReporter {
}
