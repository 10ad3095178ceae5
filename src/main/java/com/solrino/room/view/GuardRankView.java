/*
 * Shows three fixed avatar slots in a row, created once in the constructor with a placeholder
 * image. The slots are filled either from guard rankings or from a plain list of picture URLs, and
 * both paths go through showAvatars. A missing picture, a short list or a null list puts the
 * placeholder back in the affected slots. A tap anywhere on the row goes to the listener set by
 * setOnGuardRankingClickListener, and setNetworkDelayStatus dims the whole row through its alpha.
 */
package com.solrino.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The avatars of the room's top three guards; a tap opens the guard ranking. It also shows the
 * quality of the host's network with its alpha.
 */
public class GuardRankView extends LinearLayout {

    /**
     * Number of avatar slots; showAvatars ignores any pictures beyond this count.
     */
    private static final int TOP_COUNT = 3;

    public interface OnGuardRankingClickListener {
        void onGuardRankingClick();
    }

    private final List<ImageView> avatars = new ArrayList<>();
    private OnGuardRankingClickListener listener;

    public GuardRankView(Context context) {
        this(context, null);
    }

    public GuardRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 28dp converted to pixels, so on a density-3 screen each slot is 84 by 84 px.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < TOP_COUNT; i++) {
            ImageView avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            avatar.setImageResource(R.drawable.icon_list_null_sofa);
            avatars.add(avatar);
            addView(avatar, new LayoutParams(size, size));
        }
        // Registered once; the listener field is read at tap time, so it can be set or replaced
        // later.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGuardRankingClick();
                }
            }
        });
    }

    public void setOnGuardRankingClickListener(OnGuardRankingClickListener listener) {
        this.listener = listener;
    }

    public void setGuardRankings(List<DataGuardRanking> rankings) {
        List<String> pics = new ArrayList<>();
        if (rankings != null) {
            for (DataGuardRanking ranking : rankings) {
                // A ranking without a user adds a null instead of being skipped, so the guards
                // after it keep their slot positions.
                pics.add(ranking.getUserResp() == null ? null : ranking.getUserResp().getHeadPortraitUrl());
            }
        }
        showAvatars(pics);
    }

    public void setGuardRankingList(List<DataGuardRanking> rankings) {
        setGuardRankings(rankings);
    }

    /**
     * Fills the slots straight from picList, in order, with the same fallbacks as the ranking
     * path.
     */
    public void setRoomGuardData(DataLiveRoomInfo roomInfo, List<String> picList) {
        showAvatars(picList);
    }

    /** A bad network (status above 0) shows the avatars dimmed. */
    public void setNetworkDelayStatus(int status, int realStatus) {
        // Any status above 0, such as 1 or 2, sets alpha to 0.6; a status of 0 or below restores
        // full opacity.
        setAlpha(status > 0 ? 0.6f : 1f);
    }

    private void showAvatars(List<String> pics) {
        for (int i = 0; i < avatars.size(); i++) {
            ImageView avatar = avatars.get(i);
            // A null list or an index past its end counts as no picture: with 2 pictures, the
            // third slot gets the placeholder.
            String pic = pics != null && i < pics.size() ? pics.get(i) : null;
            if (pic == null) {
                // The placeholder is set explicitly so a slot that showed an avatar before does
                // not keep it when the new list is shorter.
                avatar.setImageResource(R.drawable.icon_list_null_sofa);
            } else {
                ImageLoader.load(pic, avatar, R.drawable.icon_list_null_sofa);
            }
        }
    }
}
