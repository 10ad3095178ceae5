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

    public UserDaily setContent(String content) {
        this.content = content;
        return this;
    }

    public UserDaily setQuestion(String question) {
        this.question = question;
        return this;
    }

    public UserDaily setNum(int num) {
        this.num = num;
        return this;
    }

    public void setId(int id) {
        this.id = id;
    }
}
