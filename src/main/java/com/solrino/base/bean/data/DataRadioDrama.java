/*
 * Holds one drama or audiobook album record: its text and cover data, prices, counters, the
 * current viewer's flags, and nested lists of episodes, comments, tags, voice actors, icons and
 * category labels. Most yes/no values are kept as raw ints, and a paired is-method turns each into
 * a boolean by testing for one specific value, so anything else, including an unset 0, reads as
 * false. Role display is driven by a single int, roleEnableStatus, which three predicates split
 * into mutually exclusive cases. There is no shared state and no required call order; every setter
 * just replaces its field.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 广播剧Bean.
 */
public class DataRadioDrama implements BaseData {

    /**
     * Values for bizType; they are the same numbers as the radio drama and audiobook report types
     * in DataReportBean.
     */
    public static final int BIZTYPE_RADIO = 105; //广播剧
    public static final int BIZTYPE_RECORD = 106; //有声书

    /**
     * Values for endStatus; isEndStatus compares against END_STATUS_END only, so any value other
     * than 1 counts as still running.
     */
    public static final int END_STATUS_SERIAL = 0; //0：连载中
    public static final int END_STATUS_END = 1; //1：已完结

    private long radioDramaId; //专辑id
    private String title; //标题
    /**
     * No predicate reads bizType, so callers compare the raw int with BIZTYPE_RADIO or
     * BIZTYPE_RECORD themselves.
     */
    private int bizType; //105：广播剧 106：有声书
    private String desc; //描述
    private String coverPic;
    private String coverSign; //封面脚标
    /**
     * status has no boolean helper; callers compare the raw int.
     */
    private int status; //0=保存  1=审核中  2=已发布
    private String originalAuthor; //原著作者
    private String copyrightInfo; //版权信息
    /**
     * price and memberPrice are plain longs with no check tying them to payType; isPayRadioDrama
     * looks at payType alone.
     */
    private long price; //价格
    private long memberPrice; //vip折扣价
    /**
     * isPayRadioDrama is true only for 1, so an unset field (0) or any other value reads as free.
     */
    private int payType;   //0=免费，1=付费
    private long lastSetNo; //最新一集剧集号
    private long watchCount;
    private long likeCount;
    private long favoriteCount;
    private long commentCount;
    private long lastPublishSetTime;//最新一集的发布时间
    private String lastSetTitle;//最新一集的集名
    /**
     * isVipFree tests this for exactly 1.
     */
    private int vipFree; //是否是VIP免费 1是 0否

    /**
     * Each of these four flags has a getter for the raw int and an is-method that is true only for
     * 1, so a value such as 2 reads as false.
     */
    private int isDownload;//0：未下载到本地， 1：已经下载到本地
    private int isFavorite;//0：未收藏 1：收藏
    private int isLike;//0：未点赞 1：点赞
    private int isBuy;//0：未收购 1：收购

    private long lastWatchSetId;//本地最后一次播放的剧集id
    private long buyTime;
    /**
     * Getters for the list fields return the stored list itself, so editing a returned list
     * changes this record; any of them is null until set.
     */
    private List<DataRadioDramaSet> setRespList;
    private List<DataComment> commentRespList;//评论列表

    private DataLogin ownerResp; //剧集所属用户信息
    private List<DataTag> tagRespList; // 标签信息
    private List<DataCVInfo> cvRespList;//剧集代言配音演员信息列表
    private List<DataRoomCoverIcon> iconUrlList;//角标
    /**
     * A plain boolean, unlike the int flags around it; its setter is named setCollectedUpdate.
     */
    private boolean isCollectedUpdate;//是否是在剧集收藏列表页面收藏的更新
    private int endStatus; //0：连载中  1：已完结
    private String endDesc;//已完结时的自定义文字
    private int payCount;//付费人数
    private DataRadioDramaCategoryResp radioDramaCategoryResp; //分区信息
    private List<DataCategoryLabel> categoryLabels; //分区标签
    private String commentPic; //评论区背景图片

    /**
     * Combined with isCvFeed in isCanFeed, which needs only one of the two to be 1.
     */
    private int isDramaFeed;/*是否可以投喂：1，可以，0不可以*/
    private int isCvFeed;//声优是否可以投喂 //  1，可以，0不可以

    private int showFreeListen;//0 代表不展示免费试听按钮 1 代表展示免费试听按钮
    private DataRadioSoundQualitySet setAudioResp; //需要用户端按场景本集\单集\多集下载进行选择下载 默认显示本集
    private long diamondValue;//剧集累计收益
    private long hotValue;//剧集累计热度（播放量）
    /**
     * These four fields have no access modifier, so other classes in this package can read and
     * write them directly, bypassing the accessors.
     */
    DataRoleHallInfo roleHallInfo;//角色馆列表获取角色列表信息
    DataDefaultRoleSupportInfo defaultRoleSupportInfo;//角色累计投喂信息
    /**
     * Read only through isShowRoleHelpCardInfo (1), isShowRoleLaneInfo (2) and hideRoleInfo (3); 0
     * or any other value makes all three false.
     */
    int roleEnableStatus; //1 有角色的详情展示卡片  2 有角色的定向页展示  3 有角色的详情隐藏
    /**
     * isRoleCanFeed tests this for 1; it is not part of isCanFeed.
     */
    int isRoleFeed;//1 角色是否可以投喂 0 不可以

    private String markUrl; //剧集标签

    private String recommendReason;//推荐系统打出的tag

    public DataRadioDramaCategoryResp getRadioDramaCategoryResp() {
        return radioDramaCategoryResp;
    }

    public void setRadioDramaCategoryResp(DataRadioDramaCategoryResp radioDramaCategoryResp) {
        this.radioDramaCategoryResp = radioDramaCategoryResp;
    }

    public long getHotValue() {
        return hotValue;
    }

    public void setHotValue(long hotValue) {
        this.hotValue = hotValue;
    }

    public long getDiamondValue() {
        return diamondValue;
    }

    public void setDiamondValue(long diamondValue) {
        this.diamondValue = diamondValue;
    }

    public List<DataCategoryLabel> getCategoryLabels() {
        return categoryLabels;
    }

    public void setCategoryLabels(List<DataCategoryLabel> categoryLabels) {
        this.categoryLabels = categoryLabels;
    }

    public String getCommentPic() {
        return commentPic;
    }

    public void setCommentPic(String commentPic) {
        this.commentPic = commentPic;
    }

    public int getShowFreeListen() {
        return showFreeListen;
    }

    public void setShowFreeListen(int showFreeListen) {
        this.showFreeListen = showFreeListen;
    }

    /**
     * Goes through getShowFreeListen, so it is true only when the stored int is 1.
     */
    public boolean isShowFreeListen() {
        return getShowFreeListen() == 1;
    }

    public List<DataComment> getCommentRespList() {
        return commentRespList;
    }

    public void setCommentRespList(List<DataComment> commentRespList) {
        this.commentRespList = commentRespList;
    }

    public boolean isCollectedUpdate() {
        return isCollectedUpdate;
    }

    /**
     * Sets the boolean field; the parameter name drops the is prefix.
     */
    public void setCollectedUpdate(boolean collectedUpdate) {
        isCollectedUpdate = collectedUpdate;
    }

    public int getPayCount() {
        return payCount;
    }

    public void setPayCount(int payCount) {
        this.payCount = payCount;
    }

    public long getLastPublishSetTime() {
        return lastPublishSetTime;
    }

    public void setLastPublishSetTime(long lastPublishSetTime) {
        this.lastPublishSetTime = lastPublishSetTime;
    }

    public long getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(long buyTime) {
        this.buyTime = buyTime;
    }

    public long getRadioDramaId() {
        return radioDramaId;
    }

    public void setRadioDramaId(long radioDramaId) {
        this.radioDramaId = radioDramaId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getCoverSign() {
        return coverSign;
    }

    public void setCoverSign(String coverSign) {
        this.coverSign = coverSign;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOriginalAuthor() {
        return originalAuthor;
    }

    public void setOriginalAuthor(String originalAuthor) {
        this.originalAuthor = originalAuthor;
    }

    public String getCopyrightInfo() {
        return copyrightInfo;
    }

    public void setCopyrightInfo(String copyrightInfo) {
        this.copyrightInfo = copyrightInfo;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(long memberPrice) {
        this.memberPrice = memberPrice;
    }

    /**
     * Example: payType 1 gives true; payType 0 or 2 gives false.
     */
    public boolean isPayRadioDrama() {
        return payType == 1;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public long getLastSetNo() {
        return lastSetNo;
    }

    public void setLastSetNo(long lastSetNo) {
        this.lastSetNo = lastSetNo;
    }

    public long getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(long watchCount) {
        this.watchCount = watchCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public long getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(long favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public int getIsDownload() {
        return isDownload;
    }

    /**
     * Shares the field's name: getIsDownload returns the raw int, while isDownload returns whether
     * it equals 1.
     */
    public boolean isDownload() {
        return isDownload == 1;
    }

    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    /**
     * Reflects the stored flag only; setIsFavorite does not adjust favoriteCount.
     */
    public boolean isFavorite() {
        return isFavorite == 1;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getIsLike() {
        return isLike;
    }

    public boolean isLike() {
        return isLike == 1;
    }

    /**
     * Changing the like flag leaves likeCount untouched; the two are kept in step only by whoever
     * calls the setters.
     */
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsBuy() {
        return isBuy;
    }

    /**
     * Reflects the stored flag only; it does not consult payType, price or vipFree.
     */
    public boolean isBuy() {
        return isBuy == 1;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public long getLastWatchSetId() {
        return lastWatchSetId;
    }

    public void setLastWatchSetId(long lastWatchSetId) {
        this.lastWatchSetId = lastWatchSetId;
    }

    public DataLogin getOwnerResp() {
        return ownerResp;
    }

    public void setOwnerResp(DataLogin ownerResp) {
        this.ownerResp = ownerResp;
    }

    public List<DataTag> getTagRespList() {
        return tagRespList;
    }

    public void setTagRespList(List<DataTag> tagRespList) {
        this.tagRespList = tagRespList;
    }

    public List<DataRadioDramaSet> getSetRespList() {
        return setRespList;
    }

    public void setSetRespList(List<DataRadioDramaSet> setRespList) {
        this.setRespList = setRespList;
    }

    public List<DataCVInfo> getCvRespList() {
        return cvRespList;
    }

    public void setCvRespList(List<DataCVInfo> cvRespList) {
        this.cvRespList = cvRespList;
    }

    public int getEndStatus() {
        return endStatus;
    }

    /**
     * Example: endStatus 1 gives true; 0 or an unknown value such as 2 gives false.
     */
    public boolean isEndStatus() {
        return endStatus == DataRadioDrama.END_STATUS_END;
    }

    public void setEndStatus(int endStatus) {
        this.endStatus = endStatus;
    }

    public String getEndDesc() {
        return endDesc;
    }

    public void setEndDesc(String endDesc) {
        this.endDesc = endDesc;
    }

    public String getLastSetTitle() {
        return lastSetTitle;
    }

    public void setLastSetTitle(String lastSetTitle) {
        this.lastSetTitle = lastSetTitle;
    }

    public List<DataRoomCoverIcon> getIconUrlList() {
        return iconUrlList;
    }

    public void setIconUrlList(List<DataRoomCoverIcon> iconUrlList) {
        this.iconUrlList = iconUrlList;
    }

    public int getVipFree() {
        return vipFree;
    }

    public void setVipFree(int vipFree) {
        this.vipFree = vipFree;
    }

    /**
     * Example: isCvFeed 0 and isDramaFeed 1 gives true; both 0 gives false.
     */
    public boolean isCanFeed() {
        //true:可以打赏
        return isCvFeed == 1 || isDramaFeed == 1;
    }

    public int getIsCvFeed() {
        return isCvFeed;
    }

    public void setIsCvFeed(int isCvFeed) {
        this.isCvFeed = isCvFeed;
    }

    public int getIsDramaFeed() {
        return isDramaFeed;
    }

    public void setIsDramaFeed(int isDramaFeed) {
        this.isDramaFeed = isDramaFeed;
    }

    /**
     * True only for 1; it does not depend on payType.
     */
    public boolean isVipFree() {
        return vipFree == 1;
    }

    public DataRadioSoundQualitySet getSetAudioResp() {
        return setAudioResp;
    }

    public void setSetAudioResp(DataRadioSoundQualitySet setAudioResp) {
        this.setAudioResp = setAudioResp;
    }

    public DataRoleHallInfo getRoleHallInfo() {
        return roleHallInfo;
    }

    public void setRoleHallInfo(DataRoleHallInfo roleHallInfo) {
        this.roleHallInfo = roleHallInfo;
    }

    public DataDefaultRoleSupportInfo getDefaultRoleSupportInfo() {
        return defaultRoleSupportInfo;
    }

    public void setDefaultRoleSupportInfo(DataDefaultRoleSupportInfo defaultRoleSupportInfo) {
        this.defaultRoleSupportInfo = defaultRoleSupportInfo;
    }
    /**
     * Independent of isCanFeed, so role feeding can be allowed while drama and voice actor feeding
     * are both off.
     */
    public boolean isRoleCanFeed() {
        return isRoleFeed == 1;
    }

    /**
     * 是否展示车道入口信息
     */
    public boolean isShowRoleLaneInfo(){
        // Each of the three role predicates tests a different value, so at most one of them is
        // true at a time.
        return roleEnableStatus == 2;
    }
    /**
     * 是否展示角色投喂数据
     */
    public boolean isShowRoleHelpCardInfo() {
        return roleEnableStatus == 1;
    }

    /**
     * 是否隐藏角色信息
     */
    public boolean hideRoleInfo(){
        return roleEnableStatus == 3;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public String getMarkUrl() {
        return markUrl;
    }

    public void setMarkUrl(String markUrl) {
        this.markUrl = markUrl;
    }
}
