/*
 * Builds the ordered DataTag lists shown on a user's profile. collectTags gathers the tags in a
 * fixed order: the auth text first, then honor badges, then text tags taken from the user's
 * character data. Each public method starts from a new collectTags list. getReversedTags flips the
 * order, getDisplayTags adds a level tag at the front and a "more" tag at the end, and
 * getTagsWithMore adds "more" only for userType 1. Tag types used here are 0 level, 1 text, 2
 * honor, 3 more and 4 fan group.
 */
package com.solrino.kilanovel.common;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataFansGroupLevelInfoResp;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用户标签处理器
 */

public class UserTagBuilder {

    /**
     * 获取反向排列的用户标签列表
     */
    public static List<DataTag> getReversedTags(DataLogin userInfoResp) {
        // The list is new on each call, so reversing it in place leaves no shared state; the auth
        // tag ends up last.
        List<DataTag> tags = collectTags(userInfoResp);
        Collections.reverse(tags);
        return tags;
    }

    /**
     * 获取用户显示的标签集合，规则：
     * 1、没有设置个性描述或者没有标签时，在最前面加入等级标签
     * 2、除单独的等级标签外，有标签时在末尾加入“更多”标签
     */
    public static List<DataTag> getDisplayTags(DataLogin userInfoResp) {
        // userInfoResp must not be null, since collectTags and the next lines dereference it.
        List<DataTag> tags = collectTags(userInfoResp);

        boolean addLevel = false;

        UserCharacterResp userCharacterResp = userInfoResp.getUserCharacterResp();
        //处理等级标签
        if (userCharacterResp == null || !userCharacterResp.isSetDescribe() || tags.size() == 0) {
            addLevel = true;
            DataTag levelTag = new DataTag();
            levelTag.setName(AppManager.getInstance().getResources().getString(R.string.people_setting_member));
            levelTag.setType(0);
            tags.add(0, levelTag);
        }
        // Examples: no tags gives [level] with no "more"; description set with tags a, b gives [a,
        // b, more]; description unset with tag a gives [level, a, more].
        if (tags.size() > 0) {
            // Only a list holding just the added level tag is left without "more".
            if (tags.size() != 1 || !addLevel) {
                //生成“更多”标签
                DataTag moreTag = new DataTag();
                moreTag.setName(AppManager.getInstance().getResources().getString(R.string.star_coming_more));
                moreTag.setType(3);
                tags.add(moreTag);
            }
        }
        return tags;
    }

    /**
     * 主播用户有标签时，在末尾加入“更多”标签
     */
    public static List<DataTag> getTagsWithMore(DataLogin userInfoResp) {
        List<DataTag> tags = collectTags(userInfoResp);
        //处理更多标签
        boolean isAnchor = userInfoResp.getUserType() == 1;
        if (isAnchor) {
            if (tags.size() > 0) {
                //生成“更多”这个标签
                DataTag moreTag = new DataTag();
                moreTag.setName(AppManager.getInstance().getResources().getString(R.string.star_coming_more));
                moreTag.setType(3);
                tags.add(moreTag);
            }
        }
        return tags;
    }

    /**
     * The order of additions here sets display order, which getReversedTags inverts and
     * getDisplayTags wraps with level and "more" tags.
     */
    private static List<DataTag> collectTags(DataLogin userInfoResp) {
        List<UserHonorResp> userHonorResps = userInfoResp.getUserHonorRespList();
        List<DataTag> tags = new ArrayList<>();

        //处理认证文字标签（最先显示）
        UserCharacterResp userCharacterResp = userInfoResp.getUserCharacterResp();
        // The auth text, when present, is always the first tag.
        if (userCharacterResp != null && !TextUtils.isEmpty(userCharacterResp.getAuthContent())) {
            DataTag tag = new DataTag();
            tag.setName(userCharacterResp.getAuthContent());
            tag.setType(1);
            tags.add(tag);
        }

        //处理勋章
        if (userHonorResps != null && userHonorResps.size() > 0) {
            for (int i = 0; i < userHonorResps.size(); i++) {
                UserHonorResp userHonorResp = userHonorResps.get(i);
                DataTag tag = new DataTag();
                //处理带链接
                if (!TextUtils.isEmpty(userHonorResp.getLinkUrl())) {
                    tag.setLink(userHonorResp.getLinkUrl());
                }
                //处理粉丝团勋章
                if (userHonorResp.getType() == 13) {
                    tag.setType(4);
                    FansGroupResp fansGroupResp = userHonorResp.getFansGroupResp();
                    DataFansGroupLevelInfoResp levelInfoResp = userHonorResp.getFansGroupLevelInfoResp();
                    if (fansGroupResp == null || levelInfoResp == null) {
                        // Without both group and level info the tag is dropped rather than added
                        // half-filled.
                        continue;
                    }

                    tag.setName(fansGroupResp.getName());
                    tag.setStyleId(fansGroupResp.getStyleId());
                    tag.setLevel(levelInfoResp.getLevel());
                    tags.add(tag);
                } else {
                    tag.setType(2);

                    if (!TextUtils.isEmpty(userHonorResp.getIconUrl())) {
                        tag.setIconUrl(userHonorResp.getIconUrl());
                    }

                    if (!TextUtils.isEmpty(userHonorResp.getItemName())) {
                        String tagName = userHonorResp.getItemName();
                        // Types 11 and 12 get a "#" prefix, e.g. item name "Singer" becomes
                        // "#Singer".
                        if (userHonorResp.getType() == 12
                                || userHonorResp.getType() == 11) {
                            tagName = "#" + tagName;
                        }
                        tag.setName(tagName);
                    }

                    if (!TextUtils.isEmpty(userHonorResp.getName())) {
                        String tagHonor = userHonorResp.getName();
                        // Rank 0 or less keeps the plain name. Type 2 or 3 with rank 15 gives the
                        // name plus the on_the_list text; rank 3 gives " Name NO.3" with a leading
                        // space.
                        if (userHonorResp.getPresentRank() > 0) {
                            if (userHonorResp.getPresentRank() > 10 &&
                                    (userHonorResp.getType() == 2
                                            || userHonorResp.getType() == 3)) {
                                tagHonor = userHonorResp.getName() + AppManager.getInstance().getResources().getString(R.string.on_the_list);
                            } else {
                                tagHonor = " " + userHonorResp.getName() + " NO." + String.valueOf(userHonorResp.getPresentRank());
                            }
                        }
                        tag.setHonor(tagHonor);
                    }

                    // Other honors are added even when name, icon and item name are all empty.
                    tags.add(tag);
                }
            }
        }

        if (userCharacterResp != null) {//处理文字标签
            //处理性格标签
            if (!TextUtils.isEmpty(userCharacterResp.getNature())) {
                DataTag tag = new DataTag();
                tag.setName(userCharacterResp.getNature());
                tag.setType(1);
                tags.add(tag);
            }

            //处理装饰标签
            if (!TextUtils.isEmpty(userCharacterResp.getDecoration())) {
                DataTag tag = new DataTag();
                tag.setName(userCharacterResp.getDecoration());
                tag.setType(1);
                tags.add(tag);
            }

            //处理音线标签
            if (!TextUtils.isEmpty(userCharacterResp.getSoundRay())) {
                DataTag tag = new DataTag();
                tag.setName(userCharacterResp.getSoundRay());
                tag.setType(1);
                tags.add(tag);
            }

            //处理星座标签
            String astrologyTextStr = ResourceUtils.getAstrologyText(AppManager.getInstance().getContext(), userCharacterResp.getConstellationName());
            if (!TextUtils.isEmpty(astrologyTextStr)) {
                DataTag tag = new DataTag();
                tag.setName(astrologyTextStr);
                tag.setType(1);
                tags.add(tag);
            }

            //处理身高标签
            if (userCharacterResp.getHeight() > 0) {
                DataTag tag = new DataTag();
                tag.setName(userCharacterResp.getHeight() + "cm");
                tag.setType(1);
                tags.add(tag);
            }

            //处理生肖标签
            if (!TextUtils.isEmpty(userCharacterResp.getAnimalYear())) {
                DataTag tag = new DataTag();
                tag.setName(userCharacterResp.getAnimalYear());
                tag.setType(1);
                tags.add(tag);
            }

            //处理技能标签
            List<DataTag> skillTags = userCharacterResp.getSkillTags();
            if (skillTags != null && skillTags.size() > 0) {
                // These DataTag objects belong to the response and are retyped to 1 in place and
                // added by reference, so the response's own lists see the change.
                for (int i = 0; i < skillTags.size(); i++) {
                    skillTags.get(i).setType(1);
                }
                tags.addAll(skillTags);
            }

            //处理属性标签
            List<DataTag> propertyTags = userCharacterResp.getPropertyTags();
            if (propertyTags != null && propertyTags.size() > 0) {
                for (int i = 0; i < propertyTags.size(); i++) {
                    propertyTags.get(i).setType(1);
                }
                tags.addAll(propertyTags);
            }

            //处理兴趣标签
            List<DataTag> interestTags = userCharacterResp.getInterestTags();
            if (interestTags != null && interestTags.size() > 0) {
                for (int i = 0; i < interestTags.size(); i++) {
                    interestTags.get(i).setType(1);
                }
                tags.addAll(interestTags);
            }

            //处理情感标签
            List<DataTag> emotionalTags = userCharacterResp.getEmotionalTags();
            if (emotionalTags != null && emotionalTags.size() > 0) {
                for (int i = 0; i < emotionalTags.size(); i++) {
                    emotionalTags.get(i).setType(1);
                }
                tags.addAll(emotionalTags);
            }
        }

        return tags;
    }
}
