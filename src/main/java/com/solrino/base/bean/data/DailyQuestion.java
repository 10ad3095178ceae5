/*
 * Read-only question entry: its fields have no setters, so they are set only by deserialization.
 */
package com.solrino.base.bean.data;

public class DailyQuestion implements BaseData {

    private String question;
    private String content;
    private int id;

    public String getQuestion() {
        return question;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }
}
