/*
 * Request body for one chapter line. buildRequestBean fills it from a DataStoryContentItemBean,
 * and opt is set separately through setOpt. Its fields mirror the ones on DataStoryContentItemBean
 * that the factory copies.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * The body that inserts or changes one line of a chapter: where it goes and the line itself.
 */
public class DataRequestStoryContentBean implements BaseData {
    /**
     * opt is set only through setOpt; buildRequestBean leaves it at 0, so a caller that needs
     * another value sets it after building.
     */
    private int opt;
    private long novelId;
    private long chapterId;
    private long dialogId;
    private long roleId;
    private int contentType;
    private String content;
    private String imageUrl;
    private int width;
    private int height;
    private List<DataOptions> optionsList;
    private DataOptions targetResp;
    private DataCondition condition;
    private List<DataFormula> formulaList;
    private DataNovelEnding novelEnding;

    public void setOpt(int opt) {
        this.opt = opt;
    }

    /**
     * The request for a line of the given chapter, taking the line's fields from the edited item.
     */
    public static DataRequestStoryContentBean buildRequestBean(long novelId, long chapterId,
            DataStoryContentItemBean item) {
        DataRequestStoryContentBean bean = new DataRequestStoryContentBean();
        bean.novelId = novelId;
        bean.chapterId = chapterId;
        // With a null item only novelId and chapterId are set, and every line field stays 0 or
        // null.
        if (item != null) {
            bean.dialogId = item.getDialogId();
            bean.roleId = item.getRoleId();
            bean.contentType = item.getContentType();
            bean.content = item.getContent();
            bean.imageUrl = item.getImageUrl();
            bean.width = item.getWidth();
            bean.height = item.getHeight();
            // These lists and objects are the item's own references, not copies, so changes made
            // inside the item's optionsList or formulaList after building show up in this bean.
            bean.optionsList = item.getOptionsList();
            bean.targetResp = item.getTargetResp();
            bean.condition = item.getCondition();
            bean.formulaList = item.getFormulaList();
            bean.novelEnding = item.getNovelEnding();
        }
        return bean;
    }
}
