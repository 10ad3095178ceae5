/*
 * Pairs a record's JSON text with a long datetime under a Long id, with full and empty
 * constructors and a getter and setter per field.
 */
package com.solrino.base.bean.dbdata;

/**
 * One log-center record kept in the database until it is sent.
 */
public class DataLogcenterDB {
    /**
     * A boxed Long, so it can be null, unlike datetime, which defaults to 0.
     */
    private Long id;
    private String jsonData;
    private long datetime;

    public DataLogcenterDB(Long id, String jsonData, long datetime) {
        this.id = id;
        this.jsonData = jsonData;
        this.datetime = datetime;
    }

    public DataLogcenterDB() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }
}
