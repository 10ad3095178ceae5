/*
 * One story line. It holds a dialogId and roleId, a contentType code, text content or an image
 * with its width and height, choice options, a target, a condition, formulas and an ending, plus a
 * role object and a material object. Every field has a setter, so the item is changed in place.
 * DataRequestStoryContentBean.buildRequestBean later reads it to build a request, copying only
 * part of it. A field added here reaches that request only if the factory copies it too.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataStoryContentItemBean implements BaseData {
    private DataCondition condition;
    private String content;
    private int contentType;
    private long dialogId;
    /**
     * buildRequestBean does not copy this field, nor roleResp, audioPlaying or updateTime, so
     * changes to them never reach the request.
     */
    private DataDialogMaterial dialogMaterialResp;
    /**
     * buildRequestBean hands this list and optionsList to the request by reference, so edits
     * inside them after building are seen there too.
     */
    private List<DataFormula> formulaList;
    private int height;
    private String imageUrl;
    private DataNovelEnding novelEnding;
    private List<DataOptions> optionsList;
    /**
     * roleId is copied to the request on its own, but roleResp is not, so switching the role means
     * setting roleId as well.
     */
    private long roleId;
    private DataStoryRoleBean roleResp;
    private DataOptions targetResp;
    private int width;
    /**
     * Starts as false, and setAudioPlaying is the only way it changes.
     */
    private boolean audioPlaying;
    private long updateTime;

    public DataCondition getCondition() {
        return condition;
    }

    public String getContent() {
        return content;
    }

    public int getContentType() {
        return contentType;
    }

    public long getDialogId() {
        return dialogId;
    }

    public DataDialogMaterial getDialogMaterialResp() {
        return dialogMaterialResp;
    }

    public List<DataFormula> getFormulaList() {
        return formulaList;
    }

    public int getHeight() {
        return height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public DataNovelEnding getNovelEnding() {
        return novelEnding;
    }

    public List<DataOptions> getOptionsList() {
        return optionsList;
    }

    public long getRoleId() {
        return roleId;
    }

    public DataStoryRoleBean getRoleResp() {
        return roleResp;
    }

    public DataOptions getTargetResp() {
        return targetResp;
    }

    public int getWidth() {
        return width;
    }

    public boolean isAudioPlaying() {
        return audioPlaying;
    }

    public void setAudioPlaying(boolean audioPlaying) {
        this.audioPlaying = audioPlaying;
    }

    public void setCondition(DataCondition condition) {
        this.condition = condition;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    public void setDialogMaterialResp(DataDialogMaterial dialogMaterialResp) {
        this.dialogMaterialResp = dialogMaterialResp;
    }

    public void setFormulaList(List<DataFormula> formulaList) {
        this.formulaList = formulaList;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNovelEnding(DataNovelEnding novelEnding) {
        this.novelEnding = novelEnding;
    }

    public void setOptionsList(List<DataOptions> optionsList) {
        this.optionsList = optionsList;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setRoleResp(DataStoryRoleBean roleResp) {
        this.roleResp = roleResp;
    }

    public void setTargetResp(DataOptions targetResp) {
        this.targetResp = targetResp;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
