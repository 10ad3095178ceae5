/*
 * Card for a paid column built on the same item layout as LiveRoomCommonView. It hides the center
 * icon and avatar row, marks the card with the column badge, shows the cover and a price-per-issue
 * text, and hosts a caller-supplied view in a slot. Clicks reach the ItemClickListener with event
 * code 7.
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

import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

/**
 * 差异部分由外部传入的，直播长条形UI
 */
public class CategoryRoomCommonView extends LinearLayout implements CommonViewContract {
    private AvatarImageView avatarView;
    private TextView nicknameView;
    private UserIdentificationInfoLayout levelLayout;
    private ImageView coverImage;
    private TextView goldCountView;
    private ImageView centerIconView;
    private ImageView avgSymbolIcon;
    private TextView avgSymbolText;
    private LinearLayout avatarNickLayout;

    /**
     * Kept for resource lookups in setData.
     */
    private Context context;
    private FrameLayout differentContainer;
    private View differentView;
    private ItemClickListener itemClickListener;

    public CategoryRoomCommonView(Context context) {
        this(context, null);
    }

    public CategoryRoomCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryRoomCommonView(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_layout, this, true);
        differentContainer = view.findViewById(R.id.fl_different);
        avatarView = view.findViewById(R.id.avatar_iv);
        nicknameView = view.findViewById(R.id.tv_nickname);
        levelLayout = view.findViewById(R.id.level_layout);
        coverImage = view.findViewById(R.id.iv_work_cover);
        goldCountView = view.findViewById(R.id.tv_gold_count);
        centerIconView = view.findViewById(R.id.iv_center_icon);
        avgSymbolIcon = view.findViewById(R.id.iv_avg_novel_symbol);
        avgSymbolText = view.findViewById(R.id.tv_avg_novel_symbol);
        avatarNickLayout = view.findViewById(R.id.ll_avatar_nick_layout);
        // Hidden up front: a column card shows no center icon, and no avatar and nickname row
        // until setAvatarNickLayoutVisible.
        centerIconView.setVisibility(View.GONE);
        avatarNickLayout.setVisibility(View.GONE);

    }


    public void setData(final DataColumnInfo dataColumnInfo) {
        // The badge is set even for null data, so an empty card still carries the column marker.
        avgSymbolIcon.setImageResource(R.drawable.kl_icon_radio_personage_second_column_small);
        avgSymbolText.setText(context.getResources().getString(R.string.column));
        avgSymbolText.setTextSize(12);

        if (null != dataColumnInfo) {
            ImageLoader.display(dataColumnInfo.getCoverPic(), coverImage);

            int count = dataColumnInfo.getExpectedShowCount();
            long goldPrice = dataColumnInfo.getPrice();

            // The format string receives the price as a long and then the expected issue count as
            // an int, so its placeholders must match that order and those types.
            goldCountView.setText(String.format(context.getResources().getString(R.string.column_price_qi_count),
                    goldPrice, count));
        }

        // The click handler is attached only when a listener was set before this call; setting one
        // afterwards has no effect until setData runs again. A null dataColumnInfo is still passed
        // to the listener.
        if (null != itemClickListener) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemEvent(7, dataColumnInfo);
                    }
                }
            });
        }
    }

    public void setAvatarNickLayoutVisible(int visibility){
        avatarNickLayout.setVisibility(visibility);
    }

    /**
     * An empty nickname leaves the text view's current text untouched; the view is forced to one
     * line either way.
     */
    protected void bindUser(DataLogin data) {
        if (null != data) {
            // 头像
            avatarView.setData(data, true);

            if (!TextUtils.isEmpty(data.getNickname())) {
                nicknameView.setText(data.getNickname());
            }

            nicknameView.setSingleLine(true);

            // 等级标识
            levelLayout.setData(data);
        }

    }


    @Override
    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * Replaces whatever sat in the slot, so only the latest view is shown and returned by
     * getDifferentView.
     */
    @Override
    public void setDifferentView(View view) {
        differentView = view;
        differentContainer.removeAllViews();
        differentContainer.addView(view);
    }

    /**
     * 获取差异化View
     *
     * @return difference view;
     */
    @Override
    public View getDifferentView() {
        return differentView;
    }

    @Override
    public void setMaskResource(int maskRes, int backgroundColor, int desc) {

    }

}
