/*
 * An empty class that LogUploader extends; it adds no fields or methods.
 */
package com.solrino.kilanovel.app.log.report;

public class LogReportBase {
}
