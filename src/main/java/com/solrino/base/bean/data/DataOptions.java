package com.solrino.base.bean.data;

import java.util.List;

public class DataOptions implements BaseData {
    private String content;
    private List<DataFormula> formulaList;
    private DataNovelEnding novelEnding;
    private long targetChapterId;
    private long targetChapterRank;
    private int targetType;
    private boolean meet;
    private int isMeet;

    public String getContent() {
        return content;
    }

    public List<DataFormula> getFormulaList() {
        return formulaList;
    }

    public DataNovelEnding getNovelEnding() {
        return novelEnding;
    }

    public long getTargetChapterId() {
        return targetChapterId;
    }

    public long getTargetChapterRank() {
        return targetChapterRank;
    }

    public int getTargetType() {
        return targetType;
    }

    public boolean isMeet() {
        return meet;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFormulaList(List<DataFormula> formulaList) {
        this.formulaList = formulaList;
    }

    public void setIsMeet(int isMeet) {
        this.isMeet = isMeet;
    }

    public void setNovelEnding(DataNovelEnding novelEnding) {
        this.novelEnding = novelEnding;
    }

    public void setTargetChapterId(long targetChapterId) {
        this.targetChapterId = targetChapterId;
    }

    public void setTargetChapterRank(long targetChapterRank) {
        this.targetChapterRank = targetChapterRank;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }
}
