/*
 * Fills a row of three avatar seats from a ranked member list and offers styling hooks for the
 * seats and a trailing arrow icon. The constructor inflates the layout into this view and caches
 * the three avatars and the arrow, and every later method relies on them, so setGroupList,
 * showEmptySeats, setEnterBackImag and setSexBorder can be called any time after construction.
 * setGroupList decides from the list size which seats are shown. It hands each entry to
 * bindRankAvatar, which falls back to a placeholder image when an entry is null.
 */
package com.solrino.base.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.base.log.Logger;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.R;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class UserGroupMembersView extends LinearLayout {

    /**
     * Log tag used when the list has more entries than there are seats.
     */
    public static final String TAG = "UserGroupMembersView";
    /**
     * Holds the inflate result; because inflation attaches to this view, this refers to the view
     * itself.
     */
    private View rootView;
    private Context context;
    private AvatarImageView rankOneAvatar;
    private AvatarImageView rankTwoAvatar;
    private AvatarImageView rankThreeAvatar;
    private ImageView arrowIcon;

    public UserGroupMembersView(Context context) {
        this(context, null);
    }

    public UserGroupMembersView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so every construction path inflates the layout and
     * caches the child views.
     */
    public UserGroupMembersView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView(this.context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(
                R.layout.layout_user_group_members, this, true);
        rankOneAvatar = (AvatarImageView) rootView.findViewById(R.id.aiv_rank_one);
        rankTwoAvatar = (AvatarImageView) rootView.findViewById(R.id.aiv_rank_two);
        rankThreeAvatar = (AvatarImageView) rootView.findViewById(R.id.aiv_rank_three);
        arrowIcon = (ImageView) rootView.findViewById(R.id.iv_arrow);
    }

    /**
     * For sizes one to three, shows one seat per entry and hides the rest; for example, two
     * members show seats one and two and hide seat three. A null or empty list shows all three
     * seats with the placeholder image. Longer lists only log their size and leave the seats as
     * they were.
     */
    public void setGroupList(List<DataLogin> list) {
        if (list != null && list.size() > 0) {

            switch (list.size()) {

                case 1:
                    rankOneAvatar.setVisibility(VISIBLE);
                    rankTwoAvatar.setVisibility(GONE);
                    rankThreeAvatar.setVisibility(GONE);

                    bindRankAvatar(rankOneAvatar, list.get(0));
                    break;

                case 2:
                    rankOneAvatar.setVisibility(VISIBLE);
                    rankTwoAvatar.setVisibility(VISIBLE);
                    rankThreeAvatar.setVisibility(GONE);

                    bindRankAvatar(rankOneAvatar, list.get(0));
                    bindRankAvatar(rankTwoAvatar, list.get(1));
                    break;

                case 3:
                    rankOneAvatar.setVisibility(VISIBLE);
                    rankTwoAvatar.setVisibility(VISIBLE);
                    rankThreeAvatar.setVisibility(VISIBLE);

                    bindRankAvatar(rankOneAvatar, list.get(0));
                    bindRankAvatar(rankTwoAvatar, list.get(1));
                    bindRankAvatar(rankThreeAvatar, list.get(2));
                    break;

                default:
                    Logger.log(TAG, "show rank top3 size:" + list.size());
                    break;
            }

        } else { //show the empty seats.
            rankOneAvatar.setVisibility(VISIBLE);
            rankTwoAvatar.setVisibility(VISIBLE);
            rankThreeAvatar.setVisibility(VISIBLE);

            rankOneAvatar.setImageResource(R.drawable.icon_list_null_sofa_new);
            rankTwoAvatar.setImageResource(R.drawable.icon_list_null_sofa_new);
            rankThreeAvatar.setImageResource(R.drawable.icon_list_null_sofa_new);
        }
    }

    /**
     * Has the same effect as showEmptySeats.
     */
    public void showEmpty() {
        showEmptySeats();
    }

    /**
     * Unlike the empty-list branch of setGroupList, shows only the first seat with the placeholder
     * and hides the other two.
     */
    public void showEmptySeats() {
        rankOneAvatar.setVisibility(VISIBLE);
        rankOneAvatar.setImageResource(R.drawable.icon_list_null_sofa_new);

        rankTwoAvatar.setVisibility(GONE);
        rankThreeAvatar.setVisibility(GONE);
    }

    /**
     * Binds member data, or the placeholder image when the entry is null; visibility is left to
     * the caller.
     */
    private void bindRankAvatar(AvatarImageView avatar, DataLogin login) {
        if (login != null) {
            avatar.setData(login);
        } else {
            avatar.setImageResource(R.drawable.icon_list_null_sofa_new);
        }
    }

    /**
     * 右侧进入箭头的图标和布局参数
     */
    public void setEnterBackImag(int resId, ViewGroup.LayoutParams params) {
        arrowIcon.setImageResource(resId);
        // Null params keep the arrow's current layout parameters.
        if (params != null) {
            arrowIcon.setLayoutParams(params);
        }
    }

    /**
     * 头像加上表示性别的内圈
     */
    public void setSexBorder() {
        // Converts 2dp to pixels and rounds; for example, density 3.0 gives 6 px. The same width
        // goes to all three seats, whether they are visible or not.
        int width = Math.round(2 * getResources().getDisplayMetrics().density);
        rankOneAvatar.setSexBorderWidth(width);
        rankTwoAvatar.setSexBorderWidth(width);
        rankThreeAvatar.setSexBorderWidth(width);
    }
}
