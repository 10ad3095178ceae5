/*
 * One choice in a branching dialog: its text, the formulas attached to it, where it leads and an
 * optional ending. targetType holds one of the TARGETTYPE constants, and the target chapter id and
 * rank sit alongside it.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataOptions implements BaseData {
    /**
     * Where an option leads: nowhere, to a chapter or to a branch.
     */
    public static final int TARGETTYPE_NONE = 0;
    public static final int TARGETTYPE_CHAPTER = 1;
    public static final int TARGETTYPE_BRANCH = 2;

    private String content;
    private List<DataFormula> formulaList;
    private DataNovelEnding novelEnding;
    private long targetChapterId;
    private long targetChapterRank;
    /**
     * A plain int, so nothing stops values outside the three constants; the default 0 equals
     * TARGETTYPE_NONE, so an option that is never given a type leads nowhere.
     */
    private int targetType;
    /**
     * Stored as an int and read through isMeet(), which is true only for 1; setIsMeet takes the
     * raw number, so pass 1 or 0 rather than any other value.
     */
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

    /**
     * isMeet 1 marks the branch taken when the condition holds.
     */
    public boolean isMeet() {
        return isMeet == 1;
    }
}
