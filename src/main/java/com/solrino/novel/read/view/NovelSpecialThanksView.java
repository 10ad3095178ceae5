/*
 * Shows a row of six slots for a thank-you list. The first users are shown in order, followed by
 * placeholder slots when there are fewer than six users; when there are more than six, the last
 * slot becomes a "more" entry. setData rebuilds the row from scratch by calling addUserView for
 * each user, then refreshSlots. The first three user slots get rank badges and colored borders,
 * and later ones get plain avatars. User slots open a link built from the user's uid, placeholders
 * notify the PanelListener, and the "more" slot opens NovelFeedRankActivity with the novelId and
 * novelName set beforehand.
 */
package com.solrino.novel.read.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.AvatarImageView;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.R;
import com.solrino.novel.network.data.DataNoticeThanksUsers;
import com.solrino.novel.read.page.NovelFeedRankActivity;

import java.util.List;

/**
 * 致谢面板
 */
public class NovelSpecialThanksView extends FrameLayout {
    /**
     * Total number of slots in the row, counting placeholders and the "more" entry.
     */
    private final int maxCount = 6;
    /**
     * addUserView compares the child count with <= against this, so child counts 0, 1 and 2 get
     * rank styling, which is three users.
     */
    private final int topSlotCount = 2;
    private ViewGroup container;
    private Context context;
    private long novelId;

    List<DataNoticeThanksUsers> users;
    PanelListener panelListener;

    private LinearLayout.LayoutParams itemLayoutParams;
    private String novelName;

    public NovelSpecialThanksView(Context context) {
        super(context);
        init(context);
    }

    public NovelSpecialThanksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NovelSpecialThanksView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_novel_special_thank,
                this, true);
        container = rootView.findViewById(R.id.ll_pop_container);
        itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same params object is passed for every slot, so changing it later changes all slots.
        itemLayoutParams.weight = 1;
    }

    /**
     * 设置数据
     */
    public void setData(List<DataNoticeThanksUsers> data) {
        container.removeAllViews();
        this.users = data;
        // A null or empty list gives 0, so the row is filled with six placeholders.
        int count = users != null && users.size() > 0 ? users.size() : 0;
        for (int i = 0; i < count; i++) {
            if (i >= maxCount) {
                break;
            }
            DataNoticeThanksUsers user = users.get(i);
            addUserView(user.getUserResp(), i);
        }
        // For example, eight users: six user slots are added, then refreshSlots replaces the sixth
        // with "more", leaving five users visible.
        boolean addMoreView = count > maxCount;
        refreshSlots(addMoreView);
    }

    /**
     * 如果用户数量小于占位数补足占位View 数量大于占位 显示更多View
     */
    private void refreshSlots(boolean showMoreView) {
        // For example, three users give slots = 3, so three placeholders are added. Each keeps the
        // layout's default image and title and reports clicks through itemClickListener.
        int slots = maxCount - container.getChildCount();
        LayoutInflater inflater = LayoutInflater.from(context);
        if (slots > 0) {
            for (int i = 0; i < slots; i++) {
                View itemView = inflater.inflate(R.layout.view_novel_special_thank_item, null);
                itemView.setOnClickListener(itemClickListener);
                container.addView(itemView, itemLayoutParams);
            }
        } else if (showMoreView && container.getChildCount() == maxCount) {
            container.removeViewAt(maxCount - 1);
            View itemView = inflater.inflate(R.layout.view_novel_special_thank_item, null);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses novelId and novelName as they are at click time, so the setters can be
                    // called before or after setData.
                    NovelFeedRankActivity.start(getContext(), novelId, novelName);
                }
            });
            ImageView imageView = itemView.findViewById(R.id.iv_null_image);
            imageView.setImageResource(R.drawable.kl_img_thanks_more);
            TextView textView = itemView.findViewById(R.id.tv_thank_title);
            textView.setText(getResources().getString(R.string.more));
            container.addView(itemView, itemLayoutParams);
        }
    }

    /**
     * 添加用户View
     */
    private void addUserView(final DataLogin user, int index) {
        // The guard repeats setData's limit of six. Because the container was just cleared, index
        // equals the child count here.
        if (container.getChildCount() < maxCount) {
            View itemView = LayoutInflater.from(context).
                    inflate(R.layout.view_novel_special_thank_item, null);
            AvatarImageView ivHead = itemView.findViewById(R.id.iv_thank_photo);
            AvatarImageView ivLevel = itemView.findViewById(R.id.iv_thank_photo_level);
            View ivNull = itemView.findViewById(R.id.iv_null_image);
            // The placeholder image is hidden for a real user, and its title view is reused to
            // show the nickname.
            ivNull.setVisibility(GONE);
            TextView tvNull = itemView.findViewById(R.id.tv_thank_title);
            tvNull.setText(user.getNickname());
            if (container.getChildCount() <= topSlotCount) {
                ivLevel.setVisibility(VISIBLE);
                ivHead.setVisibility(GONE);
                ImageView rankImage = itemView.findViewById(R.id.aiv_user_header_pendant);
                rankImage.setVisibility(VISIBLE);
                // rankIcons has three entries, matching the three ranked slots, so every ranked
                // index finds an icon.
                if (index < rankIcons.length) {
                    rankImage.setImageResource(rankIcons[index]);
                    setRankBorderColor(index, ivLevel);
                }
                // Ranked slots show ivLevel and hide ivHead. Later slots do the reverse and get a
                // 2dp sex border.
                ivLevel.setData(user);
            } else {
                ivLevel.setVisibility(GONE);
                ivHead.setVisibility(VISIBLE);
                ivHead.setSexBorderWidth(DensityUtils.dip2px(getContext(), 2));
                ivHead.setData(user);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user != null) {
                        SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildUserInfoOnlyUrl(user.getUid()));
                    }
                }
            });
            container.addView(itemView, itemLayoutParams);
        }
    }

    /**
     * Shared by every placeholder slot; it does nothing when no PanelListener has been set.
     */
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (panelListener != null) {
                panelListener.onPanelClick();
            }
        }
    };

    /**
     * 设置前三的边框颜色
     */
    private void setRankBorderColor(int pos, AvatarImageView ivHead) {
        // Index 0 and 1 get their own colors, and any other index, in practice 2, gets the third.
        if (pos == 0) {
            ivHead.setBorderColor(context.getResources().getColor(R.color.color_F1CE5F));
        } else if (pos == 1) {
            ivHead.setBorderColor(context.getResources().getColor(R.color.color_BDBBBB));
        } else {
            ivHead.setBorderColor(context.getResources().getColor(R.color.color_D4C2A1));
        }
    }

    private final int[] rankIcons = {
            R.drawable.icon_rank_top_one,
            R.drawable.icon_rank_top_two,
            R.drawable.icon_rank_top_three
    };

    public void setNovelId(long novelId) {
        this.novelId = novelId;
    }

    public void setNovelName(String novelName) {
        this.novelName = novelName;
    }

    public void setPanelListener(PanelListener panelListener) {
        this.panelListener = panelListener;
    }

    public interface PanelListener {
        void onPanelClick();
    }
}
