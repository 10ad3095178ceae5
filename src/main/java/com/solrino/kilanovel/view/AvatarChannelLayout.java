/*
 * Builds a horizontally scrolling row of user avatars with nicknames from a list of users, showing
 * at most 10 and optionally a trailing "+" item. setData clears the row and inflates one item per
 * shown user. Tapping an avatar opens that user's page and then reports the user to an optional
 * listener; tapping "+" calls the more listener. The remaining methods toggle the top and bottom
 * divider lines and set margins on the scroll area and the bottom line.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.utils.JumpUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.router.RouteHelper;

import java.util.List;

/**
 * 用户头像列表
 *
 */
public class AvatarChannelLayout extends LinearLayout {
    private LinearLayout containerLayout;
    private MoreClickListener moreClickListener;
    private ReportListener reportListener;
    /**
     * Kept from construction and used to inflate items and to convert dp values.
     */
    private Context context;
    private View bottomLine;
    private View topLine;
    private HorizontalScrollView scrollContainer;

    public AvatarChannelLayout(@NonNull Context context) {
        this(context, null);
    }

    public AvatarChannelLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarChannelLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_avatar_channel, this, true);
        this.context = context;
        initViews();
    }

    private void initViews() {
        containerLayout = (LinearLayout) findViewById(R.id.ll_avatar_channel);
        bottomLine = findViewById(R.id.bottom_line);
        topLine = findViewById(R.id.top_line);
        scrollContainer = (HorizontalScrollView) findViewById(R.id.sl_avatar_container);
    }

    public void setData(boolean trailingMore, List<DataLogin> pushList,
                        int itemWidth,
                        int itemHeight,
                        int kLength) {
        // A null list returns before clearing, so the avatars from the previous call stay shown.
        if (pushList == null) {
            return;
        }
        // Removing the old children first lets setData be called again to rebind without
        // duplicating items.
        containerLayout.removeAllViews();
        int defaultRight = DensityUtils.dip2px(context, 14f);//默认右边距，最后一个不需要
        int nicknameWidth = itemWidth +  DensityUtils.dip2px(context, 8f);//昵称宽度=头像宽度+间距

        // For example, 12 users give 10 avatars; with trailingMore the row then holds 11 children.
        int displayCount = pushList.size();
        if (pushList.size() > 10) {
            displayCount = 10;   //只展示10个头像
        }

        for (int i = 0; i < displayCount; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_avatar_image_view, null);
            final AvatarImageView avatar = (AvatarImageView) view.findViewById(R.id.avatar);
            TextView name = (TextView) view.findViewById(R.id.nickname);

            // A null entry adds no view for that position.
            if (pushList.get(i) != null) {
                final DataLogin item = pushList.get(i);
                name.setText(item.getNickname());
                avatar.setData(item, false);
                avatar.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The user page opens first, then the report listener, if set, gets the
                        // user.
                        JumpUtils.jumpTo(getContext(), RouteHelper.buildUserPageRoute(item.getUid()));
                        if (reportListener != null) {
                            reportListener.onReport(item);
                        }
                    }
                });
                avatar.setGenderInnerBorder(item.getGender(), DensityUtils.dip2px(getContext(), 3f));
                avatar.setLayoutParams(new LayoutParams(itemWidth, itemHeight));
                ViewGroup.LayoutParams layoutParams = name.getLayoutParams();
                layoutParams.width = nicknameWidth;
                name.setLayoutParams(layoutParams);
                // For example, with 3 users and trailingMore false, the third item gets no right
                // padding and the first two get 14dp.
                if (i == pushList.size() - 1 && !trailingMore) {
                    //1 不显示+号  2 是最后一个  3 不设置margin
                    defaultRight = 0;
                }
                view.setPadding(0, 0, defaultRight, 0);
                avatar.setKLength(kLength);
                containerLayout.addView(view);

                // The "+" item goes right after the last shown avatar, and only when that entry
                // was not null.
                if (i == displayCount - 1 && trailingMore) {
                    //末尾显示+号
                    View moreView = LayoutInflater.from(context).inflate(R.layout.layout_avatar_image_view, null);
                    final AvatarImageView moreAvatar = (AvatarImageView) moreView.findViewById(R.id.avatar);
                    // It uses the same item layout and size as an avatar but gets a fixed image
                    // and no user data.
                    moreAvatar.setLayoutParams(new LayoutParams(itemWidth, itemHeight));
                    moreAvatar.setKVisiable(GONE);
                    moreAvatar.setImageResource(R.drawable.icon_avatar_more);
                    moreAvatar.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (moreClickListener != null) {
                                moreClickListener.onMoreClick();
                            }
                        }
                    });
                    containerLayout.addView(moreView);
                }

            }
        }
    }

    public void setMoreClickListener(MoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public interface MoreClickListener {
        void onMoreClick();
    }

    public void setReportListener(ReportListener reportListener) {
        this.reportListener = reportListener;
    }

    public interface ReportListener {
        void onReport(DataLogin dataLogin);
    }

    public void setBottomLineVisibility(int visibility) {
        if (bottomLine != null) {
            bottomLine.setVisibility(visibility);
        }
    }

    public void setTopLineVisibility(int visibility) {
        if (topLine != null) {
            topLine.setVisibility(visibility);
        }
    }

    public void setLayoutMargins(int l, int t, int r, int b) {
        // Changes the existing params in place, and the cast needs the scroll view's params to be
        // LinearLayout.LayoutParams.
        LayoutParams layoutParams = (LayoutParams) scrollContainer.getLayoutParams();
        layoutParams.setMargins(l, t, r, b);
    }

    public void setBottomLineBottomMargins(int l, int t, int r, int b) {
        // Unlike setBottomLineVisibility, this has no null check, so the bottom line view must
        // exist.
        LayoutParams layoutParams = (LayoutParams) bottomLine.getLayoutParams();
        layoutParams.setMargins(l, t, r, b);
    }

}
