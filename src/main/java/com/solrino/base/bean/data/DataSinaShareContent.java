/*
 * Holds a single copyWriter text, read-only.
 */
package com.solrino.base.bean.data;

public class DataSinaShareContent implements BaseData {
    private String copyWriter;

    public String getCopyWriter() {
        return copyWriter;
    }
}
