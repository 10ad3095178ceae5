/*
 * Picks which sound quality variant of a radio set to play or download. The choice depends on a
 * preferred mode, the member flag and whether the account is a VIP. It also decides whether
 * member-only quality may be used, asking the navigator to show a member reminder when it may not.
 */
package com.solrino.radio.detail;

import android.content.Context;

import com.solrino.base.app.AccountService;
import com.solrino.base.app.AppNavigator;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioSoundQuality;
import com.solrino.base.bean.data.DataRadioSoundQualitySet;
import com.solrino.base.utils.SpUtils;
import com.solrino.radio.R;

public class SoundQualityUtils {
    /**
     * 查找对应的看剧音质
     *
     * @param qualitySetResp 音质信息
     */
    public static DataRadioSoundQuality selectQuality(DataRadioSoundQualitySet qualitySetResp, int modeSoundQuality, boolean isMember) {
        boolean isSuperMember;
        // Reads the VIP state from the account service here, so resolveQuality can be called with
        // both flags supplied directly.
        isSuperMember = ServiceHub.getInstance().getAccountService().isVip();
        return resolveQuality(qualitySetResp, modeSoundQuality, isMember, isSuperMember);
    }

    /**
     * Mode 1 always returns the normal variant. Mode 3 returns the super variant when it is
     * usable. Any other case prefers high, then super, then normal, and normal itself may be null.
     * Example: mode 3 with no super variant but a usable high variant returns high. A null set
     * returns null.
     */
    public static DataRadioSoundQuality resolveQuality(DataRadioSoundQualitySet qualitySetResp, int modeSoundQuality, boolean isMember, boolean isSuperMember) {
        boolean hasHigh;
        boolean hasSuper;
        if (qualitySetResp == null) {
            return null;
        }
        DataRadioSoundQuality normalSoundQuality = qualitySetResp.getNormalQualityResp();
        hasHigh = hasHighQuality(qualitySetResp, isMember, isSuperMember);
        hasSuper = hasSuperQuality(qualitySetResp, isMember, isSuperMember);
        if (modeSoundQuality == 1) {
            return normalSoundQuality;
        } else if (modeSoundQuality == 3 && hasSuper) {
            return qualitySetResp.getSuperQualityResp();
        } else {
            if (hasHigh) {
                return qualitySetResp.getHighQualityResp();
            } else if (hasSuper) {
                return qualitySetResp.getSuperQualityResp();
            } else {
                return normalSoundQuality;
            }
        }
    }

    /**
     * A high variant is usable when it exists and either isMember is true, it does not require
     * membership, or the user is a super member.
     */
    private static boolean hasHighQuality(DataRadioSoundQualitySet qualitySet, boolean isMember, boolean isSuperMember) {
        if (qualitySet != null) {
            DataRadioSoundQuality highSoundQuality = qualitySet.getHighQualityResp();
            if (highSoundQuality != null) {
                if (isMember) {
                    return true;
                } else {
                    return !highSoundQuality.isMemberNeed() || (highSoundQuality.isMemberNeed() && isSuperMember);
                }
            }
        }

        return false;
    }

    /**
     * Same rule as hasHighQuality, applied to the super variant.
     */
    private static boolean hasSuperQuality(DataRadioSoundQualitySet qualitySet, boolean isMember, boolean isSuperMember) {
        if (qualitySet != null) {
            DataRadioSoundQuality superSoundQuality = qualitySet.getSuperQualityResp();
            if (superSoundQuality != null) {
                if (isMember) {
                    return true;
                } else {
                    return !superSoundQuality.isMemberNeed() || (superSoundQuality.isMemberNeed() && isSuperMember);
                }
            }
        }

        return false;
    }

    /**
     * 检查音质权限
     */
    public static boolean checkQualityPermission(boolean isMember, String radioName, DataRadioDrama dataRadioDrama, Context context) {
        if (!isMember) {
            return true;
        }
        if (dataRadioDrama != null && dataRadioDrama.isBuy()) {
            return true;
        }
        AccountService accountService = ServiceHub.getInstance().getAccountService();
        if (null != accountService &&
                accountService.isVip()) {
            return true;
        }
        AppNavigator navigator = ServiceHub.getInstance().getFrameworkService();
        if (null != navigator && null != context) {
            navigator.showMemberRemind(context, String.format(context.getString(R.string.radio_member_remind_sound_quality), radioName));
        }
        return false;
    }

    /**
     * 获取下载音质
     */
    public static int getDownloadQuality(DataRadioSoundQualitySet set, boolean isMember, Context context) {
        if (context != null) {
            int soundQualityMode = (Integer) SpUtils.get(context, "radio_download_sound_quality",
                    2);
            if (set != null) {
                DataRadioSoundQuality dataRadioSoundQuality = SoundQualityUtils.selectQuality(set, soundQualityMode, isMember);
                if (dataRadioSoundQuality != null) {
                    return dataRadioSoundQuality.getType();
                }
            }
        }

        return 1;
    }
}
