package com.solrino.library.utils.time;

public class TimeFormatter {
}
