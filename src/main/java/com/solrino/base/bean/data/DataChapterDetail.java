/*
 * Holds one chapter of a dialog-based story: its ordered dialog lines, page and dialog counts,
 * price and payment flags, and chapter-level media. Each DialogRespsBean is one line; it names a
 * role and carries text or an image, optional media and gifts, options that branch to other
 * chapters, and an ending or condition. Five negative int constants name special kinds of line,
 * such as an empty or ad page entry, but no code here compares any field to them. Lines can be
 * duplicated through copy, which rebuilds them through Gson so that edits to the clone leave the
 * original untouched.
 */
package com.solrino.base.bean.data;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DataChapterDetail implements BaseData {

    /**
     * Ordered lines of the chapter; the getter hands out this ArrayList itself, so callers that
     * add or remove entries change this object.
     */
    private ArrayList<DialogRespsBean> dialogResps;
    private int pageTotal;
    private long chapterId;
    /**
     * Chapter-wide media, of the same type each line also carries for its own voice, music and
     * picture.
     */
    private DialogRespsBean.DialogMaterialResp dialogMaterialResp;
    private int price;
    /**
     * Read through getIsAutoPay and getIsPaid rather than is-prefixed getters; both are false
     * unless filled.
     */
    private boolean isAutoPay;
    private boolean isPaid;
    private int dialogCount;

    public ArrayList<DialogRespsBean> getDialogResps() {
        return dialogResps;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public long getChapterId() {
        return chapterId;
    }

    public DialogRespsBean.DialogMaterialResp getDialogMaterialResp() {
        return dialogMaterialResp;
    }

    public int getPrice() {
        return price;
    }

    public boolean getIsAutoPay() {
        return isAutoPay;
    }

    public boolean getIsPaid() {
        return isPaid;
    }

    public int getDialogCount() {
        return dialogCount;
    }

    public static class DialogRespsBean implements BaseData {

        /**
         * Negative so they cannot clash with ordinary zero or positive values: -1 through -5, one
         * per special kind of line.
         */
        public static final int EMPTY_DIALOG = -1;
        public static final int READ_CONTINUE_DIALOG = -2;
        public static final int READ_OVER_DIALOG = -3;
        public static final int READ_AD_PAGE = -4;
        public static final int READ_NOVEL_BLANK_DIALOG = -5;

        private long dialogId;
        private String content;
        private DialogRespsBean.RoleRespBean roleResp;
        private long roleId;
        private int contentType;
        private String imageUrl;
        private int height;
        private int width;
        private List<DataGoods> dialogGiftList;
        private int commentCount;
        private DialogRespsBean.DialogMaterialResp dialogMaterialResp;
        private boolean audioPlaying;
        private long chapterId;
        private int location;
        private List<BranchJumpBean> optionsList;
        private SceneType sceneType;
        private DataNovelEnding novelEndResp;
        private boolean aside;
        private DataNovelDialogCondition conditionResp;
        private List<DataFormula> formulaList;
        /** Whether the reader already chose one of this line's options. */
        private boolean select;

        /**
         * Declared explicitly because the roleId constructor below would otherwise remove the
         * implicit no-arg one. Gson, which copy uses, calls a no-arg constructor when one is
         * present.
         */
        public DialogRespsBean() {
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * Sets only roleId. For example, new DialogRespsBean(7) yields roleId 7 with null content,
         * lists and resources, and 0 or false elsewhere.
         */
        public DialogRespsBean(long roleId) {
            this.roleId = roleId;
        }

        public long getDialogId() {
            return dialogId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public DialogRespsBean.RoleRespBean getRoleResp() {
            return roleResp;
        }

        public void setRoleResp(DialogRespsBean.RoleRespBean roleResp) {
            this.roleResp = roleResp;
        }

        public long getRoleId() {
            return roleId;
        }

        public int getContentType() {
            return contentType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public List<DataGoods> getDialogGiftList() {
            return dialogGiftList;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public DialogRespsBean.DialogMaterialResp getDialogMaterialResp() {
            return dialogMaterialResp;
        }

        public void setDialogMaterialResp(DialogRespsBean.DialogMaterialResp dialogMaterialResp) {
            this.dialogMaterialResp = dialogMaterialResp;
        }

        public boolean isAudioPlaying() {
            return audioPlaying;
        }

        /**
         * One of the few settable fields; copy carries its current value into the clone because
         * Gson serializes every non-static field.
         */
        public void setAudioPlaying(boolean audioPlaying) {
            this.audioPlaying = audioPlaying;
        }

        public long getChapterId() {
            return chapterId;
        }

        public int getLocation() {
            return location;
        }

        public List<BranchJumpBean> getOptionsList() {
            return optionsList;
        }

        public SceneType getSceneType() {
            return sceneType;
        }

        public void setSceneType(SceneType sceneType) {
            this.sceneType = sceneType;
        }

        public DataNovelEnding getNovelEndResp() {
            return novelEndResp;
        }

        public boolean isAside() {
            return aside;
        }

        public DataNovelDialogCondition getConditionResp() {
            return conditionResp;
        }

        public List<DataFormula> getFormulaList() {
            return formulaList;
        }

        /**
         * Deep copies by writing the line to JSON and parsing it back into a new instance, so
         * nested role, media, option and gift objects become separate objects. For example,
         * calling setSelect(true) or setContent on the result leaves the source unchanged. Each
         * call builds a new Gson and a full JSON string, so copying many lines costs one round
         * trip per line.
         */
        public static DialogRespsBean copy(DialogRespsBean source) {
            Gson gson = new Gson();
            return gson.fromJson(gson.toJson(source), DialogRespsBean.class);
        }

        /**
         * Role shown for a line. Its own roleId is kept apart from the line's roleId, and nothing
         * here makes the two agree.
         */
        public static class RoleRespBean implements BaseData {

            private String name;
            private String coverPicUrl;
            private long roleId;
            private int isLeader;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCoverPicUrl() {
                return coverPicUrl;
            }

            public void setCoverPicUrl(String coverPicUrl) {
                this.coverPicUrl = coverPicUrl;
            }

            public long getRoleId() {
                return roleId;
            }

            /**
             * An int rather than a boolean, returned as stored.
             */
            public int getIsLeader() {
                return isLeader;
            }
        }

        /**
         * Voice, background music and background picture for a line or a chapter. Only music and
         * picture can be replaced after construction.
         */
        public static class DialogMaterialResp implements BaseData {

            private DataMediaRes voiceResource;
            private DataMediaRes backMusicResource;
            private DataMediaRes backPicResource;

            public DataMediaRes getVoiceResource() {
                return voiceResource;
            }

            public DataMediaRes getBackMusicResource() {
                return backMusicResource;
            }

            public void setBackMusicResource(DataMediaRes backMusicResource) {
                this.backMusicResource = backMusicResource;
            }

            public DataMediaRes getBackPicResource() {
                return backPicResource;
            }

            public void setBackPicResource(DataMediaRes backPicResource) {
                this.backPicResource = backPicResource;
            }
        }
    }

    /**
     * One choice offered at a line: target chapter, text, an optional ending, target type, option
     * number, meet flag, formulas and its own select flag. All are read-only here, and this select
     * flag is separate from the line's select flag.
     */
    public static class BranchJumpBean implements BaseData {

        private long targetChapterId;
        private String content;
        private DataNovelEnding novelEnding;
        private int targetType;
        private int optionNum;
        private boolean meet;
        private List<DataFormula> formulaList;
        private boolean select;

        public long getTargetChapterId() {
            return targetChapterId;
        }

        public String getContent() {
            return content;
        }

        public DataNovelEnding getNovelEnding() {
            return novelEnding;
        }

        public int getTargetType() {
            return targetType;
        }

        public int getOptionNum() {
            return optionNum;
        }

        public boolean isMeet() {
            return meet;
        }

        public List<DataFormula> getFormulaList() {
            return formulaList;
        }

        public boolean isSelect() {
            return select;
        }
    }
}
