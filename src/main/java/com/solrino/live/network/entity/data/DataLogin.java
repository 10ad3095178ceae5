/*
 * Holds one user's fields as private state with getters, and setters for only some of them.
 * Several flags are ints or a byte rather than booleans, and two helpers turn them into booleans,
 * while getUidStr gives uid as text. setUserInfo copies every field except selfImToken and txSign
 * from another instance, so a refreshed profile replaces this one's values in place. Nothing is
 * copied deeply: lists and nested objects end up shared by both instances.
 */
package com.solrino.live.network.entity.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataBindNumberInfo;
import com.solrino.base.bean.data.DataFansGroupLevelInfoResp;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataPrivilegeResp;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.bean.data.DataUserMedal;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.bean.data.UserHonorResp;

import java.util.List;

/**
 * A user as the server sends it: profile, level, membership, fan-group standing and, for the
 * logged-in user, the session tokens.
 */
public class DataLogin implements BaseData {
    /**
     * id and uid are separate values with their own getters; only id has a setter.
     */
    private long id;
    private long uid;
    private String nickname;
    private String nicknameFormat;
    private String headPortraitUrl;
    private String avatar;
    private String thirdNickname;
    private String thirdHeadPortraitUrl;
    private String outerId;
    private int source;
    private int gender;
    private String birthday;
    private String ageDesc;
    private String constellationDesc;
    private String introduction;
    private String recommendation;
    private String backgroundPicUrl;
    private String badgeUrl;
    /**
     * A long like the other time fields here; this class does no conversion on any of them.
     */
    private long createTime;
    private int level;
    private long receiveLevelUpgradeTime;
    /**
     * No boolean helper reads this byte, so getIsVip returns the raw value.
     */
    private byte isVip;
    private String vipInfo;
    private int userType;
    private int memeberType;
    /**
     * privilegeResp and privilegeText are separate fields copied independently; nothing here keeps
     * them consistent.
     */
    private DataPrivilegeResp privilegeResp;
    private String privilegeText;
    private int priceLevelLimit;
    /**
     * Read through canSetChapterPrice(), not through an is- or get- getter.
     */
    private boolean canSetChapterPrice;
    private int isAnchor;
    private int isManager;
    /**
     * isNewUser() treats only 1 as new; any other value, including the default 0, reads as not
     * new.
     */
    private int isNewUser;
    /**
     * Has a setter but no getter; isNoHasBind() reads it and is true only for exactly 0, so an
     * unfilled instance reads as unbound.
     */
    private int isHasBind;
    /**
     * Getter only; setUserInfo replaces it together with isHasBind.
     */
    private DataBindNumberInfo numberInfo;
    private boolean nickNameExist;
    private boolean recharge;
    private boolean letter;
    /**
     * One of the few booleans with a setter, so it can be flipped on this instance without a fresh
     * copy.
     */
    private boolean followed;
    private long praiseCount;
    private long incrementFansCount;
    /**
     * Nested objects such as statisticInfo and roomResp stay null until filled, and their getters
     * return them as is, so callers must check for null.
     */
    private DataStaticUserInfo statisticInfo;
    private DataLiveRoomInfo roomResp;
    /**
     * roomOwner, honoredGuest, groupLeader and stealthState are getter-only booleans, false until
     * filled.
     */
    private boolean roomOwner;
    private boolean honoredGuest;
    private boolean groupLeader;
    private boolean stealthState;
    /**
     * buyFansGroup, fansGroupName, guardLevel and styleId all have setters, so this standing can
     * be changed on this instance directly.
     */
    private boolean buyFansGroup;
    private String fansGroupName;
    private int guardLevel;
    private int styleId;
    private long guardianUpgradeTime;
    private DataFansGroupLevelInfoResp fansGroupLevelInfoResp;
    private List<DataUserMedal> userMedalInfoResp;
    private UserHonorResp userHonorResp;
    private List<UserHonorResp> userHonorRespList;
    /**
     * Named like a getter; its accessors are isGetNewHonor and setGetNewHonor.
     */
    private boolean getNewHonor;
    private UserCharacterResp userCharacterResp;
    /**
     * Getter only; setUserInfo is the only code in this class that replaces it.
     */
    private DataSingleVirtualModel userKneadFaceResp;
    private int talkerStoryStatus;
    /**
     * selfImToken and txSign are the fields setUserInfo skips; a field added later must be added
     * to setUserInfo by hand if it should refresh with the profile.
     */
    private String selfImToken;
    private String txSign;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * RewardAuthorDialog reads this as the tip receiver.
     */
    public long getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNicknameFormat() {
        return nicknameFormat;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getThirdNickname() {
        return thirdNickname;
    }

    public String getThirdHeadPortraitUrl() {
        return thirdHeadPortraitUrl;
    }

    public String getOuterId() {
        return outerId;
    }

    public int getSource() {
        return source;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAgeDesc() {
        return ageDesc;
    }

    public String getConstellationDesc() {
        return constellationDesc;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public String getBackgroundPicUrl() {
        return backgroundPicUrl;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getReceiveLevelUpgradeTime() {
        return receiveLevelUpgradeTime;
    }

    public void setReceiveLevelUpgradeTime(long receiveLevelUpgradeTime) {
        this.receiveLevelUpgradeTime = receiveLevelUpgradeTime;
    }

    public byte getIsVip() {
        return isVip;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public int getUserType() {
        return userType;
    }

    public int getMemeberType() {
        return memeberType;
    }

    public DataPrivilegeResp getPrivilegeResp() {
        return privilegeResp;
    }

    public String getPrivilegeText() {
        return privilegeText;
    }

    public int getPriceLevelLimit() {
        return priceLevelLimit;
    }

    public boolean canSetChapterPrice() {
        return canSetChapterPrice;
    }

    public int getIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(int isAnchor) {
        this.isAnchor = isAnchor;
    }

    public int getIsManager() {
        return isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    /**
     * Besides setUserInfo, the only way this class's code changes isHasBind.
     */
    public void setIsHasBind(int isHasBind) {
        this.isHasBind = isHasBind;
    }

    public DataBindNumberInfo getNumberInfo() {
        return numberInfo;
    }

    public boolean isNickNameExist() {
        return nickNameExist;
    }

    public boolean isRecharge() {
        return recharge;
    }

    public boolean isLetter() {
        return letter;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public long getPraiseCount() {
        return praiseCount;
    }

    public long getIncrementFansCount() {
        return incrementFansCount;
    }

    public DataStaticUserInfo getStatisticInfo() {
        return statisticInfo;
    }

    public DataLiveRoomInfo getRoomResp() {
        return roomResp;
    }

    public boolean isRoomOwner() {
        return roomOwner;
    }

    public boolean isHonoredGuest() {
        return honoredGuest;
    }

    public boolean isGroupLeader() {
        return groupLeader;
    }

    public boolean isStealthState() {
        return stealthState;
    }

    public boolean isBuyFansGroup() {
        return buyFansGroup;
    }

    public void setBuyFansGroup(boolean buyFansGroup) {
        this.buyFansGroup = buyFansGroup;
    }

    public String getFansGroupName() {
        return fansGroupName;
    }

    public void setFansGroupName(String fansGroupName) {
        this.fansGroupName = fansGroupName;
    }

    public int getGuardLevel() {
        return guardLevel;
    }

    public void setGuardLevel(int guardLevel) {
        this.guardLevel = guardLevel;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public long getGuardianUpgradeTime() {
        return guardianUpgradeTime;
    }

    public DataFansGroupLevelInfoResp getFansGroupLevelInfoResp() {
        return fansGroupLevelInfoResp;
    }

    public List<DataUserMedal> getUserMedalInfoResp() {
        return userMedalInfoResp;
    }

    public UserHonorResp getUserHonorResp() {
        return userHonorResp;
    }

    public List<UserHonorResp> getUserHonorRespList() {
        return userHonorRespList;
    }

    public boolean isGetNewHonor() {
        return getNewHonor;
    }

    public void setGetNewHonor(boolean getNewHonor) {
        this.getNewHonor = getNewHonor;
    }

    public UserCharacterResp getUserCharacterResp() {
        return userCharacterResp;
    }

    public void setUserCharacterResp(UserCharacterResp userCharacterResp) {
        this.userCharacterResp = userCharacterResp;
    }

    public DataSingleVirtualModel getUserKneadFaceResp() {
        return userKneadFaceResp;
    }

    public int getTalkerStoryStatus() {
        return talkerStoryStatus;
    }

    public void setTalkerStoryStatus(int talkerStoryStatus) {
        this.talkerStoryStatus = talkerStoryStatus;
    }

    public String getSelfImToken() {
        return selfImToken;
    }

    public void setSelfImToken(String selfImToken) {
        this.selfImToken = selfImToken;
    }

    public String getTxSign() {
        return txSign;
    }

    public boolean isNewUser() {
        // Compares with 1 exactly, e.g. 2 reads as false.
        return isNewUser == 1;
    }

    /**
     * True until the account is bound to a phone number.
     */
    public boolean isNoHasBind() {
        // Compares with 0 exactly, so any non-zero value, not only 1, counts as bound.
        return isHasBind == 0;
    }

    public String getUidStr() {
        // Decimal text of uid, e.g. "0" when never filled.
        return String.valueOf(uid);
    }

    /**
     * Takes the profile of a fresher copy of this user and keeps this login's session tokens.
     */
    public void setUserInfo(DataLogin userInfo) {
        // A null argument throws NullPointerException on this first read, before any field has
        // changed.
        id = userInfo.id;
        uid = userInfo.uid;
        nickname = userInfo.nickname;
        nicknameFormat = userInfo.nicknameFormat;
        headPortraitUrl = userInfo.headPortraitUrl;
        avatar = userInfo.avatar;
        thirdNickname = userInfo.thirdNickname;
        thirdHeadPortraitUrl = userInfo.thirdHeadPortraitUrl;
        outerId = userInfo.outerId;
        source = userInfo.source;
        gender = userInfo.gender;
        birthday = userInfo.birthday;
        ageDesc = userInfo.ageDesc;
        constellationDesc = userInfo.constellationDesc;
        introduction = userInfo.introduction;
        recommendation = userInfo.recommendation;
        backgroundPicUrl = userInfo.backgroundPicUrl;
        badgeUrl = userInfo.badgeUrl;
        createTime = userInfo.createTime;
        level = userInfo.level;
        receiveLevelUpgradeTime = userInfo.receiveLevelUpgradeTime;
        isVip = userInfo.isVip;
        vipInfo = userInfo.vipInfo;
        userType = userInfo.userType;
        memeberType = userInfo.memeberType;
        privilegeResp = userInfo.privilegeResp;
        privilegeText = userInfo.privilegeText;
        priceLevelLimit = userInfo.priceLevelLimit;
        canSetChapterPrice = userInfo.canSetChapterPrice;
        isAnchor = userInfo.isAnchor;
        isManager = userInfo.isManager;
        // Raw flag copies, so isNewUser and isNoHasBind answer from the fresher values after the
        // call.
        isNewUser = userInfo.isNewUser;
        isHasBind = userInfo.isHasBind;
        numberInfo = userInfo.numberInfo;
        nickNameExist = userInfo.nickNameExist;
        recharge = userInfo.recharge;
        letter = userInfo.letter;
        // followed is replaced too, so a value set locally through setFollowed is lost unless the
        // fresher copy agrees.
        followed = userInfo.followed;
        praiseCount = userInfo.praiseCount;
        incrementFansCount = userInfo.incrementFansCount;
        statisticInfo = userInfo.statisticInfo;
        roomResp = userInfo.roomResp;
        roomOwner = userInfo.roomOwner;
        honoredGuest = userInfo.honoredGuest;
        groupLeader = userInfo.groupLeader;
        stealthState = userInfo.stealthState;
        buyFansGroup = userInfo.buyFansGroup;
        fansGroupName = userInfo.fansGroupName;
        guardLevel = userInfo.guardLevel;
        styleId = userInfo.styleId;
        guardianUpgradeTime = userInfo.guardianUpgradeTime;
        fansGroupLevelInfoResp = userInfo.fansGroupLevelInfoResp;
        // Only references are copied, so later changes inside these lists show in both instances.
        userMedalInfoResp = userInfo.userMedalInfoResp;
        userHonorResp = userInfo.userHonorResp;
        userHonorRespList = userInfo.userHonorRespList;
        getNewHonor = userInfo.getNewHonor;
        userCharacterResp = userInfo.userCharacterResp;
        userKneadFaceResp = userInfo.userKneadFaceResp;
        // Last copied field; the getter-only fields above are updated here too, which is the only
        // way this class's own code changes them.
        talkerStoryStatus = userInfo.talkerStoryStatus;
    }
}
