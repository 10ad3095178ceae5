/*
 * Renders one purchased-novel row. The constructor inflates a fixed layout and caches its child
 * views, and each setData call fills the type badge, voice-sign icon, cover and author block from
 * a novel record. Callers must call setOnItemClickListener before setData, because setData
 * attaches the click handler only when a listener is already present. Clicks reach the listener as
 * event code 8 carrying the bound object. setDifferentView places a caller-supplied view in a
 * shared slot, and setMaskResource does nothing in this view.
 */
package com.solrino.person.purchase;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.CVIconViewGroup;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

public class NovelCommonView extends LinearLayout implements CommonViewContract {

    private ItemClickListener onItemClickListener;

    private Context context;

    /**
     * Holds the single caller-supplied child set through setDifferentView, and is emptied before
     * each new child is added.
     */
    private FrameLayout differentContainer;

    private View differentView;

    private AvatarImageView avatarView;

    private TextView nicknameView;

    private UserIdentificationInfoLayout levelLayout;

    private ImageView coverView;

    private TextView goldCountView;

    private ImageView avgSymbolIcon;

    private TextView avgSymbolText;

    private LinearLayout avatarNickLayout;

    private CVIconViewGroup voiceSignView;

    public NovelCommonView(Context context) {
        this(context, null);
    }

    public NovelCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.item_novel_layout, this, true);
        differentContainer = layout.findViewById(R.id.fl_different);
        avatarView = layout.findViewById(R.id.avatar_iv);
        nicknameView = layout.findViewById(R.id.tv_nickname);
        levelLayout = layout.findViewById(R.id.level_layout);
        coverView = layout.findViewById(R.id.iv_work_cover);
        goldCountView = layout.findViewById(R.id.tv_gold_count);
        avgSymbolIcon = layout.findViewById(R.id.iv_avg_novel_symbol);
        avgSymbolText = layout.findViewById(R.id.tv_avg_novel_symbol);
        avatarNickLayout = layout.findViewById(R.id.ll_avatar_nick_layout);
        voiceSignView = layout.findViewById(R.id.icon_voice_sign);
    }

    public void setData(final DataNovelDetailWithUserInfo info) {
        setData(info, false);
    }

    /**
     * visibilityFlag picks the rule for the voice-sign icon. When true, the icon shows only for
     * work type 2. Otherwise it shows when the dub count is positive, so a count of 3 shows it and
     * 0 hides it. A null info skips all view updates and leaves whatever a previous bind
     * displayed.
     */
    public void setData(final DataNovelDetailWithUserInfo info, boolean visibilityFlag) {
        if (null != info) {
            if (visibilityFlag) {
                if (info.getWorkType() == 2) {
                    voiceSignView.setVisibility(VISIBLE);
                } else {
                    voiceSignView.setVisibility(GONE);
                }
            } else {
                voiceSignView.setVisibility(info.getNovelDubCount() > 0 ? VISIBLE : GONE);
            }
            // The avg flag picks both the badge icon and its label, so the two change together.
            if (info.isAvgType()) {
                avgSymbolIcon.setImageResource(R.drawable.icon_novel_symbol_avg);
                avgSymbolText.setText(context.getResources().getString(R.string.avg_novel));
            } else {
                avgSymbolIcon.setImageResource(R.drawable.icon_index_add_recommend_novel);
                avgSymbolText.setText(context.getResources().getString(R.string.dialog_novel));
            }
            ImageLoader.loadImage(info.getCoverPicUrl(), coverView, R.drawable.icon_default_cover_bg_youdu);
            bindUserInfo(info.getUserResp());
        }

        // The handler sends back the same info object that was bound, including when it was null.
        if (null != onItemClickListener) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemEvent(8, info);
                }
            });
        }
    }

    /**
     * Does the same binding as the two-argument overload with visibilityFlag false. The difference
     * is that the click event carries the whole timeline item rather than the novel record.
     */
    public void setData(TimelineItemResp item) {
        DataNovelDetailWithUserInfo info = item.getNovelResp();
        if (null != info) {
            voiceSignView.setVisibility(info.getNovelDubCount() > 0 ? VISIBLE : GONE);
            if (info.isAvgType()) {
                avgSymbolIcon.setImageResource(R.drawable.icon_novel_symbol_avg);
                avgSymbolText.setText(context.getResources().getString(R.string.avg_novel));
            } else {
                avgSymbolIcon.setImageResource(R.drawable.icon_index_add_recommend_novel);
                avgSymbolText.setText(context.getResources().getString(R.string.dialog_novel));
            }
            ImageLoader.loadImage(info.getCoverPicUrl(), coverView, R.drawable.icon_default_cover_bg_youdu);
            bindUserInfo(info.getUserResp());
        }

        if (null != onItemClickListener) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemEvent(8, item);
                }
            });
        }
    }

    public void setAvatarNickLayoutVisible(int visible) {
        avatarNickLayout.setVisibility(visible);
    }

    @Override
    public void setDifferentView(View differentView) {
        this.differentView = differentView;
        // Removing first keeps the container at one child, so repeated calls replace the view
        // instead of stacking views.
        differentContainer.removeAllViews();
        differentContainer.addView(differentView);
    }

    @Override
    public View getDifferentView() {
        return differentView;
    }

    /**
     * A null user leaves the avatar, nickname and level views as they were. An empty nickname also
     * keeps the previous text, which matters when this view is rebound to another row.
     */
    protected void bindUserInfo(DataLogin userInfo) {
        if (userInfo != null) {
            avatarView.setData(userInfo, true);
            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                nicknameView.setText(userInfo.getNickname());
            }
            nicknameView.setSingleLine(true);
            levelLayout.setUserInfo(userInfo);
        }
    }

    @Override
    public void setOnItemClickListener(ItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * This view ignores the mask arguments.
     */
    @Override
    public void setMaskResource(int maskIconId, int maskBgColor, int maskStrId) {
    }
}
