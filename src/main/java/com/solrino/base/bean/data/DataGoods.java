/*
 * Describes one gift or goods item: its pricing, display pictures, combo settings, sender and
 * receiver users, and hidden-lottie and combination-gift progress data. Every field is a plain
 * value. Only some fields have setters, so callers can fill in or adjust those on an existing
 * instance, while the rest keep whatever value the object was built with. deepCopy produces a
 * separate object graph through a JSON round trip, so changes made through the setters on the copy
 * leave the source unchanged. Nested parts reuse DataLogin, DataHiddenGiftOrderResp,
 * DataCombinGiftProgress and DataComboInfo.
 */
package com.solrino.base.bean.data;

import com.google.gson.Gson;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataGoods implements BaseData {

    private int typeId;
    private boolean canSend;
    private String jumpUrl;
    private long id;
    /**
     * Independent of comboList below. comboInfoList holds DataComboInfo objects while comboList
     * holds plain Integers, and nothing in this class keeps the two in step.
     */
    private List<DataComboInfo> comboInfoList;
    private long lottieId;
    /**
     * A primitive double that defaults to 0.0. originalPrice is a String, and no conversion links
     * the two here.
     */
    private double price;
    private long giftReceiverID;
    private DataHiddenGiftOrderResp hiddenLottieGiftResp;
    /**
     * This field and isCombinationGoods further down are two separate fields. isCombinationGoods()
     * reads this one, while getIsCombinationGoods() and setIsCombinationGoods() read and write the
     * other, so setting one never changes what the other accessor returns.
     */
    private boolean combinationGoods;
    private String giftReceiverName;
    private String name;
    private String goodsDesc;
    private List<Integer> comboList;
    private String pic;
    private int intimacy;
    private String tagPic;
    private int tagPosition;
    private long giftCardId;
    private String oname;
    private int count;
    private long lun;
    private DataLogin giftSender;
    private int doubleCount;
    private boolean doubleHit;
    private int sendVersion;
    private boolean isCombo;
    /**
     * Boxed, so it stays null when absent. Assigning getDiscount() to a primitive double in that
     * case throws NullPointerException.
     */
    private Double discount;
    private boolean rechargeChecked;
    private String dynamicPic;
    private boolean isCombinationGoods;
    private DataCombinGiftProgress giftProgressResp;
    private int sizeType;
    private long oid;
    private int level;
    private boolean manager;
    private String receiverHeadImageUrl;
    private boolean needBomb;
    private String hiddenLottieGoods;
    private DataLogin sendUser;
    private DataLogin receiveUser;
    private boolean middleGift;
    private long golds;
    private long memberExtraAddGlods;
    private boolean renewal;
    private String discountDesc;
    private String buyMemberType;
    private String originalPrice;
    private String remark;
    private String chargeDes;
    private String oAvatar;

    public int getTypeId() {
        return typeId;
    }

    public boolean isCanSend() {
        return canSend;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<DataComboInfo> getComboInfoList() {
        return comboInfoList;
    }

    public void setComboInfoList(List<DataComboInfo> comboInfoList) {
        this.comboInfoList = comboInfoList;
    }

    public long getLottieId() {
        return lottieId;
    }

    public void setLottieId(long lottieId) {
        this.lottieId = lottieId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getGiftReceiverID() {
        return giftReceiverID;
    }

    public void setGiftReceiverID(long giftReceiverID) {
        this.giftReceiverID = giftReceiverID;
    }

    public DataHiddenGiftOrderResp getHiddenLottieGiftResp() {
        return hiddenLottieGiftResp;
    }

    public void setHiddenLottieGiftResp(DataHiddenGiftOrderResp hiddenLottieGiftResp) {
        this.hiddenLottieGiftResp = hiddenLottieGiftResp;
    }

    /**
     * Reads combinationGoods, not the isCombinationGoods field. No setter exists for this one.
     */
    public boolean isCombinationGoods() {
        return combinationGoods;
    }

    public String getGiftReceiverName() {
        return giftReceiverName;
    }

    public void setGiftReceiverName(String giftReceiverName) {
        this.giftReceiverName = giftReceiverName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public List<Integer> getComboList() {
        return comboList;
    }

    public void setComboList(List<Integer> comboList) {
        this.comboList = comboList;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }

    public String getTagPic() {
        return tagPic;
    }

    public int getTagPosition() {
        return tagPosition;
    }

    public long getGiftCardId() {
        return giftCardId;
    }

    public String getOname() {
        return oname;
    }

    public void setOname(String oname) {
        this.oname = oname;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getLun() {
        return lun;
    }

    public void setLun(long lun) {
        this.lun = lun;
    }

    public DataLogin getGiftSender() {
        return giftSender;
    }

    public void setGiftSender(DataLogin giftSender) {
        this.giftSender = giftSender;
    }

    public int getDoubleCount() {
        return doubleCount;
    }

    public void setDoubleCount(int doubleCount) {
        this.doubleCount = doubleCount;
    }

    public boolean isDoubleHit() {
        return doubleHit;
    }

    public void setDoubleHit(boolean doubleHit) {
        this.doubleHit = doubleHit;
    }

    public int getSendVersion() {
        return sendVersion;
    }

    public void setSendVersion(int sendVersion) {
        this.sendVersion = sendVersion;
    }

    /**
     * Reads isCombo. There is no setter, so in Java code it keeps whatever value the object was
     * built with.
     */
    public boolean isIsCombo() {
        return isCombo;
    }

    public Double getDiscount() {
        return discount;
    }

    public boolean isRechargeChecked() {
        return rechargeChecked;
    }

    public void setRechargeChecked(boolean rechargeChecked) {
        this.rechargeChecked = rechargeChecked;
    }

    public String getDynamicPic() {
        return dynamicPic;
    }

    public void setDynamicPic(String dynamicPic) {
        this.dynamicPic = dynamicPic;
    }

    /**
     * Reads the isCombinationGoods field, which only setIsCombinationGoods changes among the
     * methods shown.
     */
    public boolean getIsCombinationGoods() {
        return isCombinationGoods;
    }

    public void setIsCombinationGoods(boolean isCombinationGoods) {
        this.isCombinationGoods = isCombinationGoods;
    }

    public DataCombinGiftProgress getGiftProgressResp() {
        return giftProgressResp;
    }

    public void setGiftProgressResp(DataCombinGiftProgress giftProgressResp) {
        this.giftProgressResp = giftProgressResp;
    }

    public int getSizeType() {
        return sizeType;
    }

    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
    }

    /**
     * oid, level and manager have setters but no getters in this class. Their values still travel
     * through the JSON that deepCopy writes and reads.
     */
    public void setOid(long oid) {
        this.oid = oid;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public String getReceiverHeadImageUrl() {
        return receiverHeadImageUrl;
    }

    public void setReceiverHeadImageUrl(String receiverHeadImageUrl) {
        this.receiverHeadImageUrl = receiverHeadImageUrl;
    }

    public boolean isNeedBomb() {
        return needBomb;
    }

    public void setNeedBomb(boolean needBomb) {
        this.needBomb = needBomb;
    }

    public String getHiddenLottieGoods() {
        return hiddenLottieGoods;
    }

    public void setHiddenLottieGoods(String hiddenLottieGoods) {
        this.hiddenLottieGoods = hiddenLottieGoods;
    }

    public DataLogin getSendUser() {
        return sendUser;
    }

    public DataLogin getReceiveUser() {
        return receiveUser;
    }

    public boolean isMiddleGift() {
        return middleGift;
    }

    public long getGolds() {
        return golds;
    }

    public long getMemberExtraAddGlods() {
        return memberExtraAddGlods;
    }

    public boolean isRenewal() {
        return renewal;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public String getBuyMemberType() {
        return buyMemberType;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getRemark() {
        return remark;
    }

    public String getChargeDes() {
        return chargeDes;
    }

    public String getoAvatar() {
        return oAvatar;
    }

    public void setoAvatar(String oAvatar) {
        this.oAvatar = oAvatar;
    }

    /**
     * Round-trips this object through JSON with a fresh Gson. toJson walks every non-static,
     * non-transient field, including nested DataLogin objects and list contents, and fromJson
     * builds new instances of all of them, so the copy shares no nested objects with this one.
     * Passing getClass() keeps the runtime type, so a subclass instance comes back as that
     * subclass with its own fields. Example: after copy.setCount(5) and
     * copy.getComboList().add(10), this item's count and comboList are unchanged. Null fields are
     * left out of the JSON and come back null, and each call pays for building a new Gson.
     */
    public DataGoods deepCopy() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), getClass());
    }
}
