/*
 * Group summary row for the group card. It shows the group's cover, its name and a line with
 * member count and relative time. It then shows either up to three member avatars for a joined
 * group or a join label for any other. setData stores the group, and getGroupInfo returns it to
 * the card's click handler and color logic.
 */
package com.solrino.kilanovel.view.dynamic.groupcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.onlinechat.OverlayView;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.common.DateFormatUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class GroupInfoView extends LinearLayout {

    private ImageView coverImage;
    private TextView nameText;
    private TextView hotText;
    private OverlayView avatarOverlay;
    private TextView joinText;
    private DataGroup group;
    private View avatarMore;

    public GroupInfoView(Context context) {
        this(context, null);
    }

    public GroupInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is inflated into this row, which is then made horizontal, vertically centered
        // and given 6dp side padding.
        LayoutInflater.from(context).inflate(R.layout.group_dynamic_group_view, this, true);

        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dip2px(context, 6);
        setPadding(padding, 0, padding, 0);
        setOrientation(HORIZONTAL);

        coverImage = (ImageView) findViewById(R.id.cover_iv);
        nameText = (TextView) findViewById(R.id.name_tv);
        hotText = (TextView) findViewById(R.id.hot_tv);
        avatarOverlay = (OverlayView) findViewById(R.id.avatar_cv);
        avatarMore = findViewById(R.id.avatar_more);
        joinText = (TextView) findViewById(R.id.join_tv);
    }

    public void setData(DataGroup group, long timeStamp) {

        this.group = group;

        // A null group is stored, so getGroupInfo returns null, but the views keep what the
        // previous group set.
        if (this.group == null) {
            return;
        }

        ImageLoader.loadImage(getContext(), group.getCoverPicUrl(), coverImage);
        nameText.setText(group.getName());

        Context context = getContext();
        // The line is the formatted member count, the group's friend title, two spaces, and then
        // timeStamp formatted as a time relative to now.
        StringBuilder sb = new StringBuilder();
        sb.append(NumberFormatUtils.formatNumber(group.getMemberNum()));
        sb.append(group.getFriendTitle());
        sb.append("  ");
        sb.append(DateFormatUtils.formatRelativeTime(context, timeStamp));
        hotText.setText(sb.toString());


        boolean isJoin = group.isJoinGroup();
        // Joined groups show member avatars and the more indicator; others show only the join
        // label.
        if (isJoin) {
            //显示头像
            avatarMore.setVisibility(VISIBLE);
            joinText.setVisibility(GONE);

            List<DataLogin> dataLogins = group.getUserRespList();

            if (dataLogins != null && dataLogins.size() > 0) {
                avatarOverlay.setVisibility(VISIBLE);
                // Old avatars are removed first so that a rebind does not stack them.
                avatarOverlay.removeAllViews();

                int needShowAvatarCount = dataLogins.size();
                int maxLimit = 3;

                // At most three avatars are drawn: a list of 5 users shows the first 3, and a list
                // of 2 shows both.
                if (needShowAvatarCount > maxLimit) {
                    needShowAvatarCount = maxLimit;
                }

                for (int i = 0; i < needShowAvatarCount; i++) {
                    DataLogin dataLogin = dataLogins.get(i);
                    avatarOverlay.addView(avatarOverlay.createAvatarView(dataLogin, 1.8f));
                }
            } else {
                // For a joined group without a member list, the avatars are hidden while the more
                // indicator stays visible.
                avatarOverlay.setVisibility(GONE);
            }
        } else {
            //显示加入
            joinText.setVisibility(VISIBLE);
            avatarMore.setVisibility(GONE);
            avatarOverlay.setVisibility(GONE);
        }
    }

    public DataGroup getGroupInfo(){
        return group;
    }

}
