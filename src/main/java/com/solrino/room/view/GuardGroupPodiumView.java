/*
 * Builds one inflated row per entry of a fans-group list, at most three rows. Each row gets a
 * medal chosen by its position and the group's intimacy as a formatted count. When the entry
 * carries a user, the row also gets that user's avatar, identity badges and nickname. setData
 * rebuilds all rows on every call. Both click targets pass the same user's uid to the listener
 * given at construction: the row reports a group click and the name reports a user click.
 */
package com.solrino.room.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;

import java.util.List;

/**
 * The head of the guard-group ranking: one row for each of the top groups, with its host, medal
 * and intimacy. A tap on the row opens the group, a tap on the name opens the host.
 */
public class GuardGroupPodiumView extends LinearLayout {

    /**
     * Indexed by row position, so row 0 gets the first drawable; the array's length also caps how
     * many rows setData builds.
     */
    private static final int[] MEDALS = {R.drawable.icon_live_gold_medal_image,
            R.drawable.icon_live_silver_medal_image, R.drawable.icon_live_copper_medal_image};

    /**
     * Fixed at construction and may be null, in which case every tap does nothing.
     */
    private final OnPodiumClickListener listener;

    public interface OnPodiumClickListener {

        void onGroupClick(long uid);

        void onUserClick(long uid);
    }

    public GuardGroupPodiumView(Context context, OnPodiumClickListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(List<FansGroupResp> datas) {
        // Old rows are removed first, so a null list leaves the view empty rather than showing
        // stale rows.
        removeAllViews();
        if (datas == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Stops at the shorter of the list and MEDALS: a list of 5 gives 3 rows, a list of 2 gives
        // 2 rows.
        for (int i = 0; i < datas.size() && i < MEDALS.length; i++) {
            // The amount text clamps negative intimacy to 0, so a total of -5 shows the same as 0.
            FansGroupResp resp = datas.get(i);
            // The row is not attached here; this view only supplies layout params, and addView at
            // the end of the loop attaches it.
            View row = inflater.inflate(R.layout.item_guard_rank_top3, this, false);
            ((ImageView) row.findViewById(R.id.iv_guard_rank_num)).setImageResource(MEDALS[i]);
            ((TextView) row.findViewById(R.id.tv_guard_amount))
                    .setText(CountFormatUtils.formatCount(Math.max(0, resp.getTotalIntimacy())));
            // Final so the click listeners can capture it. With a null user the row still shows
            // its medal and intimacy, but keeps the layout's own avatar, name and badges and gets
            // no click listeners.
            final DataLogin user = resp.getUserResp();
            if (user != null) {
                ((AvatarImageView) row.findViewById(R.id.aiv_guard_user_head_info)).setData(user, true);
                ((UserIdentificationInfoLayout) row.findViewById(R.id.user_identify)).setUserInfo(user);
                TextView name = row.findViewById(R.id.tv_guard_name);
                name.setText(user.getNickname());
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The null check runs at tap time because the constructor accepts a null
                        // listener.
                        if (listener != null) {
                            listener.onGroupClick(user.getUid());
                        }
                    }
                });
                // The name has its own listener, so a tap on it reports a user click instead of
                // the row's group click.
                name.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUserClick(user.getUid());
                        }
                    }
                });
            }
            addView(row);
        }
    }
}
