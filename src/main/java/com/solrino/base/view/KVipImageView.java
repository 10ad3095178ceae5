/*
 * Chooses one image for the badge beside an avatar: a frame animation when the member level is
 * high enough and a frame resource is given, otherwise the static K icon when the user type is
 * positive, otherwise nothing. resetIcon stops any running animation before clearing, so a reused
 * badge view does not keep animating for a plain user.
 */
package com.solrino.base.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 头像角上的 K（主播）/ V 标识；会员等级高时播放帧动画
 */
public class KVipImageView extends ImageView {

    /**
     * 会员等级达到这个值时显示动画标识
     */
    private static final int ANIM_VIP_LEVEL = 2;

    public KVipImageView(Context context) {
        this(context, null);
    }

    public KVipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param userType     用户类型，大于 0 时显示 K
     * @param vipLevel     会员等级
     * @param animFrameRes 高等级会员的帧动画
     * @param kIconRes     K 图标
     */
    public void setVipIcon(int userType, int vipLevel, int animFrameRes, int kIconRes) {
        // The animation branch is checked first, so a user with type 1 and level 2 gets the
        // animation; a zero frame resource falls through to the K check even at a high level.
        if (vipLevel >= ANIM_VIP_LEVEL && animFrameRes != 0) {
            setImageResource(animFrameRes);
            Drawable drawable = getDrawable();
            // start() runs only when the loaded drawable really is an AnimationDrawable; any other
            // drawable just shows as a still image.
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        } else if (userType > 0) {
            setImageResource(kIconRes);
        } else {
            resetIcon();
        }
    }

    /**
     * 停止动画并清除图标
     */
    public void resetIcon() {
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        setImageDrawable(null);
    }
}
