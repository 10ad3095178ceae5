/*
 * One node of a question tree. Each node carries an id, a class id, content and a level, and
 * childs holds nested nodes of the same type, so the structure can be any depth.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataTestQuestion implements BaseData {
    private List<DataTestQuestion> childs;
    private String classId;
    private String content;
    private int id;
    private int level;

    public List<DataTestQuestion> getChilds() {
        return childs;
    }

    public String getClassId() {
        return classId;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }
}
