/*
 * Builds the header shown above a party's feed. The layout is inflated once, and each setData call
 * then refills the cover, the title, status and time block, the description, the PK area, the post
 * count, the sort label and the join button from one DataPartyInfo. For PK-type parties, the first
 * two options become name labels in PartyPkView, and a PKBottomView is created whose vote taps
 * come back through this class. Those taps are passed on, with the option id and both vote counts,
 * to the single OnPartyHeaderListener, which also receives sort taps and join taps. The chosen
 * options and the post count are kept in fields so that later vote taps and decrementDynamicCount
 * can use them.
 */
package com.solrino.kilanovel.view.activity;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataPartyOption;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.library.view.FolderTextView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.round.RCImageView;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Party页面头部 view
 */
public class PartyHeaderView extends LinearLayout implements View.OnClickListener, PKBottomView.PKBottomViewListener {

    private Context context;
    private View rootView;
    /**
     * 活动封面图
     */
    private RCImageView coverImage;
    /**
     * 活动标题
     */
    private TextView titleText;
    /**
     * 活动状态
     */
    private TextView statusText;
    /**
     * 活动时间
     */
    private TextView timeText;
    /**
     * PK视图
     */
    private PartyPkView pkView;
    /**
     * PK底部view
     */
    private PKBottomView pkBottomView;
    /**
     * 加入按钮
     */
    private TextView joinButton;
    /**
     * 活动说明
     */
    private FolderTextView descriptionText;
    /**
     * 排序切换 整体点击区域
     */
    private LinearLayout newOrHotLayout;
    /**
     * 动态数量文案
     */
    private TextView dynamicCountText;
    /**
     * 动态最新/最热排序文案
     */
    private TextView newOrHotText;
    /**
     * 动态排序 下拉icon
     */
    private ImageView arrowIcon;
    /**
     * 头部回调接口
     */
    private OnPartyHeaderListener listener;

    private PartyTitleStatusTimeView titleStatusTimeView;

    /**
     * First entry of the option list from the last PK setData; rightOption is the second entry, or
     * null when the list has only one. The vote callbacks read ids and counts from both.
     */
    private DataPartyOption leftOption;

    private DataPartyOption rightOption;

    /**
     * Post count stored by the last setData and used as the base for decrementDynamicCount.
     */
    private int timelineCount;


    public PartyHeaderView(Context context) {
        this(context, null);
    }

    public PartyHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before bindClickListeners, because the listeners are attached to views
     * that initViews looks up.
     */
    public PartyHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
        bindClickListeners();
    }

    private void bindClickListeners() {
        newOrHotLayout.setOnClickListener(this);
        joinButton.setOnClickListener(this);
    }

    private void initViews(Context context, AttributeSet attrs) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_party_header_view, this, true);
        coverImage = rootView.findViewById(R.id.iv_activity_header_icon);
        titleText = rootView.findViewById(R.id.tv_party_title);
        statusText = rootView.findViewById(R.id.tv_party_status);
        timeText = rootView.findViewById(R.id.tv_party_time);
        pkView = rootView.findViewById(R.id.view_party_pk);
        joinButton = rootView.findViewById(R.id.tv_join_party);
        dynamicCountText = rootView.findViewById(R.id.tv_dynamic_count);
        descriptionText = rootView.findViewById(R.id.ftv_folder_tv);
        newOrHotLayout = rootView.findViewById(R.id.ll_new_or_hot);
        newOrHotText = rootView.findViewById(R.id.tv_hot_new);
        arrowIcon = rootView.findViewById(R.id.iv_arrow);
        titleStatusTimeView = rootView.findViewById(R.id.view_party_info);
    }

    /**
     * The sort arrow is turned to 180 degrees here and this class never turns it back, so the
     * listener receives the arrow view together with the width of the tap area.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_new_or_hot) {
            arrowIcon.setRotation(180);
            if (listener != null) {
                listener.onNewOrHotClick(v, arrowIcon, newOrHotLayout.getWidth());
            }

        } else if (i == R.id.tv_join_party) {
            if (listener != null) {
                listener.onJoinClick();
            }

        }
    }

    /**
     * Uses defaults: no cover image, not attending (so the join button stays hidden), and timeline
     * type 1, which shows the newest label.
     */
    public void setData(DataPartyInfo dataPartyInfo) {
        setData(dataPartyInfo, false, false, 1);
    }
    /**
     * A null party hides the whole header; otherwise every part is refilled. A timelineType of 1
     * selects the newest label and any other value selects the hottest label, so 2 shows hottest.
     * An empty description leaves the previous text in place.
     */
    public void setData(DataPartyInfo dataPartyInfo, boolean isDefaultCover, boolean isAttend, int timelineType) {
        if (dataPartyInfo == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if(isDefaultCover) {
                coverImage.setVisibility(VISIBLE);
                loadHeaderImage(dataPartyInfo.getTitleUrl());
            } else {
                coverImage.setVisibility(GONE);
            }

            titleStatusTimeView.setData(dataPartyInfo);

            if (!TextUtils.isEmpty(dataPartyInfo.getDescription())) {
                descriptionText.setText(dataPartyInfo.getDescription());
            }

            updatePkView(dataPartyInfo);

            timelineCount = dataPartyInfo.getTimelineCount();
            // The count is formatted by CountFormatUtils before it is placed into the
            // dynamic-count string resource.
            dynamicCountText.setText(String.format(context.getString(R.string.tv_party_dynamic_count), CountFormatUtils.formatCount(timelineCount)));
            setNewOrHotText(timelineType == 1 ? getResources().getString(R.string.newest)
                    : getResources().getString(R.string.Hottest));
            updateJoinButton(dataPartyInfo.getActivityStatus(), isAttend);
        }
    }

    /**
     * The button shows only when isAttend is true, and then by status. Status 1 hides it. Status 2
     * shows an enabled join label. Any other value, such as 3, shows a disabled finished label
     * with the rect_e6c7c7c7_c6 background.
     */
    private void updateJoinButton(int status, boolean isAttend) {
        if(isAttend) {
            joinButton.setVisibility(VISIBLE);
            if(status == 1) { // 未开始
                joinButton.setVisibility(GONE);
            } else if (status == 2) {
                joinButton.setVisibility(VISIBLE);
                joinButton.setEnabled(true);
                joinButton.setText(context.getString(R.string.join_party));
                joinButton.setBackgroundResource(R.drawable.selector_drawable_pressed_confirm_btn);
            } else { // 结束
                joinButton.setVisibility(VISIBLE);
                joinButton.setText(context.getString(R.string.tv_join_party_finished));
                joinButton.setEnabled(false);
                joinButton.setBackgroundResource(R.drawable.rect_e6c7c7c7_c6);
            }
        } else {
            joinButton.setVisibility(GONE);
        }
    }

    public void setNewOrHotText(String content) {
        newOrHotText.setText(content);
    }

    /**
     * An empty URL shows the default header icon. A URL that DensityUtils.isGifUrl accepts is
     * downloaded as a file and decoded into a GifDrawable so it animates. A failed download falls
     * back to the default icon, while a decode IOException is only printed and the current image
     * stays. Other URLs go straight to ImageLoader.displayImage.
     */
    private void loadHeaderImage(String pictureUrl) {
        if (!TextUtils.isEmpty(pictureUrl)) {
            if (DensityUtils.isGifUrl(pictureUrl)) {
                ImageLoader.loadFile(context, pictureUrl, new ImageLoadListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable Exception e) {
                        coverImage.setImageResource(R.drawable.icon_group_header_normal);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(File resource) {
                        try {
                            pl.droidsonroids.gif.GifDrawable gifDrawable = new pl.droidsonroids.gif.GifDrawable(resource);
                            gifDrawable.setLoopCount(65530);
                            coverImage.setImageDrawable(gifDrawable);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
            } else {
                ImageLoader.displayImage(pictureUrl, coverImage);
            }
        } else {
            coverImage.setImageResource(R.drawable.icon_group_header_normal);
        }
    }

    /**
     * Type 1 is a plain party and hides the PK area. Every other type shows it and rebuilds the
     * option labels and the vote view on each call.
     */
    private void updatePkView(DataPartyInfo dataPartyInfo) {
        if (dataPartyInfo.getType() == 1) { // Party活动
            pkView.setVisibility(GONE);
        } else { // PK活动
            pkView.setVisibility(VISIBLE);
            pkView.setData(dataPartyInfo);
            // 选项名称
            setupOptionLabels(dataPartyInfo.getOptions());
            // 底部投票部分
            initPkBottomView(dataPartyInfo);
        }
    }

    /**
     * A new PKBottomView is made on every call and placed in the PK view's vote slot, replacing
     * the previous one; this header registers as its vote listener.
     */
    private void initPkBottomView(DataPartyInfo dataPartyInfo) {
        pkBottomView = new PKBottomView(context);
        pkBottomView.setData(dataPartyInfo);
        pkBottomView.setVoteListener(this);
        pkView.setVoteView(pkBottomView);
    }

    /**
     * A null or empty list changes nothing, so leftOption and rightOption keep the values from an
     * earlier call. The label layout is inflated with no parent, so the layout parameters on its
     * root are ignored. An empty option name leaves the layout's own text.
     */
    private void setupOptionLabels(List<DataPartyOption> options) {
        if (options != null && options.size() > 0) {

            leftOption = options.get(0);
            rightOption = options.size() > 1 ? options.get(1) : null;

            View view = LayoutInflater.from(context).inflate(R.layout.layout_party_pk_bottom_view, null);
            TextView leftText = view.findViewById(R.id.tv_left_name);
            if (leftOption != null && !TextUtils.isEmpty(leftOption.getName())) {
                leftText.setText(leftOption.getName());
            }

            TextView rightText = view.findViewById(R.id.tv_right_name);
            if (rightOption != null && !TextUtils.isEmpty(rightOption.getName())) {
                rightText.setText(rightOption.getName());
            }

            pkView.setBottomView(view);
        }

    }

    /**
     * Sends the left option's id and both counts, counting a missing right option as 0. Nothing is
     * sent when there is no listener or no left option.
     */
    @Override
    public void onLeftVoteClick(View view) {
        if (listener != null && leftOption != null) {
            listener.onLeftVote(leftOption.getId(), leftOption.getVoteCount(), rightOption != null ? rightOption.getVoteCount() : 0);
        }
    }

    /**
     * Mirrors onLeftVoteClick for the right option, counting a missing left option as 0.
     */
    @Override
    public void onRightVoteClick(View view) {
        if (listener != null && rightOption != null) {
            listener.onRightVote(rightOption.getId(), leftOption != null ? leftOption.getVoteCount() : 0, rightOption.getVoteCount());
        }
    }

    @Override
    public void onVoteFinished() {
        if (listener != null) {
            listener.onVoteFinished();
        }
    }

    /**
     * The vote view is only created by a setData call for a PK-type party, so such a call must
     * have happened before this one.
     */
    public void updateVoteCounts(boolean isLeft,long leftCount,long rightCount){
        pkBottomView.updateVoteCounts(isLeft,leftCount,rightCount);
    }

    /**
     * Sets the one listener used for every header callback, including join and vote events, not
     * only the sort tap.
     */
    public void setOnClickNewOrHotListener(OnPartyHeaderListener listener) {
        this.listener = listener;
    }

    /**
     * Shows one less than the stored count, floored at zero, without changing timelineCount. A
     * stored 5 shows a formatted 4, while 1 or 0 shows 0. Each call works from the value setData
     * last stored.
     */
    public void decrementDynamicCount() {
        if(timelineCount - 1 > 0) {
            dynamicCountText.setText(String.format(context.getString(R.string.tv_party_dynamic_count), CountFormatUtils.formatCount(timelineCount - 1)));
        } else {
            dynamicCountText.setText(String.format(context.getString(R.string.tv_party_dynamic_count), String.valueOf(0)));
        }

    }

    /**
     * Callbacks raised by the header. leftCount and rightCount are the vote counts held in the
     * header's option objects at the time of the tap.
     */
    public interface OnPartyHeaderListener {
        void onNewOrHotClick(View v, View arrow, int width);

        void onJoinClick();

        void onVoteFinished();

        void onLeftVote(long optionId, long leftCount, long rightCount);

        void onRightVote(long optionId, long leftCount, long rightCount);
    }
}
