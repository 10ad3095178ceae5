/*
 * Holds one daily question with its answer content, an id and a num; the setters return this so
 * calls chain.
 */
package com.solrino.base.bean.data;

public class UserDaily implements BaseData {
    private String content;
    private int id;
    private int num;
    private String question;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getNum() {
        return num;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Chaining lets a caller write new UserDaily().setId(1).setNum(2).setQuestion(q) as one
     * expression.
     */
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

    public UserDaily setId(int id) {
        this.id = id;
        return this;
    }
}
