/*
 * A vertical, centred column built in code, holding a 56 dp avatar, the nickname, and a state line
 * that first shows the PK level. setData fills all three and then applies the match state. The
 * match state dims an opponent's avatar to half opacity until the match is found. updateLayout
 * scales the whole view for the result phase, and showMatchResult shows or hides the state line.
 */
package com.solrino.room.pk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataPlayerPkInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.room.R;

/**
 * One side of the PK match page: the player's avatar, name and PK level, and whether the match is
 * still being looked for, found, or its result.
 */
public class PkUserInfoView extends LinearLayout {

    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView stateView;
    /**
     * Holds the side from the latest setData or updateMatchState call.
     */
    private boolean isOpponent;

    public PkUserInfoView(Context context) {
        this(context, null);
    }

    public PkUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        avatarView = new ImageView(context);
        // Example: at a density of 2.0, the avatar is 112 px square.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        addView(avatarView, new LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        addView(nameView);
        stateView = new TextView(context);
        stateView.setTextColor(getResources().getColor(R.color.color_989A9B));
        addView(stateView);
    }

    /** Shows info; isOpponent puts it on the right side, matched whether the match is found. */
    public void setData(DataPlayerPkInfo info, boolean matched, boolean isOpponent) {
        this.isOpponent = isOpponent;
        // The side is stored first, so a null info still records it. Nothing is redrawn, though,
        // and the avatar keeps its old alpha.
        if (info == null) {
            return;
        }
        ImageLoader.load(info.getHeadPortraitUrl(), avatarView, R.drawable.pic_me_avatar);
        nameView.setText(info.getNickname());
        stateView.setText(info.getUserPkLevel(getContext()));
        updateMatchState(matched, isOpponent);
    }

    public void updateMatchState(boolean matched, boolean isOpponent) {
        this.isOpponent = isOpponent;
        // Only an opponent that is not yet matched is dimmed, and the player's own side always
        // stays at full opacity. Example: matched false and isOpponent true give 0.5.
        avatarView.setAlpha(matched || !isOpponent ? 1f : 0.5f);
    }

    /** Lays the view out for the matching phase (small) or for the result (large). */
    public void updateLayout(boolean matching, boolean isOpponent) {
        // Scaling changes only how the view is drawn, not its measured size. Example: in the
        // result phase, the 56 dp avatar draws at about 67 dp.
        float scale = matching ? 1f : 1.2f;
        setScaleX(scale);
        setScaleY(scale);
    }

    public void showMatchResult(boolean show, boolean win) {
        // Hiding the state line also hides the PK level that setData put there.
        stateView.setVisibility(show ? VISIBLE : GONE);
    }

    public void stopAnimation() {
        // Cancels both a legacy view animation and any ViewPropertyAnimator running on this view.
        clearAnimation();
        animate().cancel();
    }
}
