package com.solrino.base.report;

public class ReportData {
}
