package com.solrino.base.stats;

public class StatisticsHelper {
}
