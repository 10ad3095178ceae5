package com.solrino.base.bean.data;

public class UserDaily implements BaseData {
    private String content;
    private int num;
    private String question;
    private int id;

    public String getContent() {
        return content;
    }

    public int getNum() {
        return num;
    }

    public String getQuestion() {
        return question;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
