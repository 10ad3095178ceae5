/*
 * Builds round avatar views and lays them in a horizontal row where each one after the first is
 * pulled left by a third of its own width, so it overlaps its neighbour. createAvatarView only
 * creates the view; the caller adds it, and the overlap is applied in addView.
 */
package com.solrino.base.view.onlinechat;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.base.R;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.library.view.CircleImageView;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 横向叠放的一排头像，后一个压住前一个的一部分
 */
public class OverlayView extends LinearLayout {

    private static final int AVATAR_DP = 20;
    /**
     * Read when an avatar is created, so changing it affects only avatars created afterwards.
     */
    private boolean avatarColoring = true;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * false 时头像显示为灰色
     */
    public void setAvatarColoring(boolean coloring) {
        avatarColoring = coloring;
    }

    /**
     * @param scale 头像相对默认大小（20dp）的倍数
     */
    public View createAvatarView(DataLogin user, float scale) {
        CircleImageView avatar = new CircleImageView(getContext());
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.displayImage(user == null ? null : user.getHeadPortraitUrl(), avatar, R.drawable.bg_detail_float_avatar);
        if (!avatarColoring) {
            ColorMatrix gray = new ColorMatrix();
            gray.setSaturation(0);
            avatar.setColorFilter(new ColorMatrixColorFilter(gray));
        }
        // For example, scale 1 at density 3 gives 20 × 1 × 3 = 60 px; the int cast drops any
        // fraction.
        int size = (int) (AVATAR_DP * scale * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        avatar.setLayoutParams(lp);
        return avatar;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The first child keeps its margin; later ones get -width / 3, e.g. -20 px for a 60 px
        // avatar. Children whose params carry no margins are added without overlap.
        if (getChildCount() > 0 && params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).leftMargin = -params.width / 3;
        }
        super.addView(child, index, params);
    }
}
