/*
 * Carries no fields, so only the constant and its ordinal tell the sources apart.
 */
package com.solrino.base.tag;

/**
 * Where a live room was reached from, for its report.
 */
public enum LiveSource {
    LIVE,
    VIDEO,
    GROUP
}
