package com.solrino.base.bean.data;

import java.util.List;

public class DataChapterDetail implements BaseData {

    private List<?> dialogResps;
    private int pageTotal;
    private long chapterId;
    private DataChapterDetail.DialogRespsBean.DialogMaterialResp dialogMaterialResp;
    private int price;
    private boolean isAutoPay;
    private boolean isPaid;
    private int dialogCount;

    public List<?> getDialogResps() {
        return dialogResps;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public long getChapterId() {
        return chapterId;
    }

    public DataChapterDetail.DialogRespsBean.DialogMaterialResp getDialogMaterialResp() {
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

        private long dialogId;
        private String content;
        private DataChapterDetail.DialogRespsBean.RoleRespBean roleResp;
        private long roleId;
        private int contentType;
        private String imageUrl;
        private int height;
        private int width;
        private List<DataGoods> dialogGiftList;
        private int commentCount;
        private DataChapterDetail.DialogRespsBean.DialogMaterialResp dialogMaterialResp;
        private boolean audioPlaying;
        private long chapterId;
        private int location;
        private List<DataChapterDetail.BranchJumpBean> optionsList;
        private SceneType sceneType;
        private DataNovelEnding novelEndResp;
        private boolean aside;
        private DataNovelDialogCondition conditionResp;
        private List<?> formulaList;

        public long getDialogId() {
            return dialogId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public DataChapterDetail.DialogRespsBean.RoleRespBean getRoleResp() {
            return roleResp;
        }

        public void setRoleResp(DataChapterDetail.DialogRespsBean.RoleRespBean roleResp) {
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

        public DataChapterDetail.DialogRespsBean.DialogMaterialResp getDialogMaterialResp() {
            return dialogMaterialResp;
        }

        public void setDialogMaterialResp(DataChapterDetail.DialogRespsBean.DialogMaterialResp dialogMaterialResp) {
            this.dialogMaterialResp = dialogMaterialResp;
        }

        public boolean isAudioPlaying() {
            return audioPlaying;
        }

        public void setAudioPlaying(boolean audioPlaying) {
            this.audioPlaying = audioPlaying;
        }

        public long getChapterId() {
            return chapterId;
        }

        public int getLocation() {
            return location;
        }

        public List<DataChapterDetail.BranchJumpBean> getOptionsList() {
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

        public List<?> getFormulaList() {
            return formulaList;
        }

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

            public int getIsLeader() {
                return isLeader;
            }
        }

        public static class DialogMaterialResp implements BaseData {

            private DataMediaRes voiceResource;
            private String backMusicResource;
            private DataMediaRes backPicResource;

            public DataMediaRes getVoiceResource() {
                return voiceResource;
            }

            public String getBackMusicResource() {
                return backMusicResource;
            }

            public DataMediaRes getBackPicResource() {
                return backPicResource;
            }
        }
    }

    public static class BranchJumpBean implements BaseData {

        private long targetChapterId;
        private String content;
        private String novelEnding;
        private int targetType;
        private int optionNum;
        private boolean meet;
        private List<?> formulaList;

        public long getTargetChapterId() {
            return targetChapterId;
        }

        public String getContent() {
            return content;
        }

        public String getNovelEnding() {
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

        public List<?> getFormulaList() {
            return formulaList;
        }
    }
}
