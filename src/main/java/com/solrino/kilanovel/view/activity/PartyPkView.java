/*
 * Shows a PK's two option covers with result badges. It also offers two slots, one for a bottom
 * view and one for a vote view, which a caller fills with its own views. setData needs at least
 * two options: it loads the first two options' images into the cover halves and, once the activity
 * status is 3, marks each side as win, lose or draw by vote count. setCoverVisible switches the
 * cover container and the custom cover view together.
 */
package com.solrino.kilanovel.view.activity;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataPartyOption;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.view.MaskImageView;
import com.solrino.library.utils.display.DensityUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Party投票部分
 */
public class PartyPkView extends RelativeLayout {

    private Context context;
    private View rootView;
    private RelativeLayout coverContainer;
    private MaskImageView coverLeft;
    private MaskImageView coverRight;
    /**
     * Slots open to subclasses; setBottomView and setVoteView each keep a single child in their
     * slot.
     */
    protected FrameLayout bottomContainer;
    protected FrameLayout voteContainer;
    protected PartyPkCoverView coverView;
    /**
     * Win, lose or draw badges, shown only when the status is 3.
     */
    private ImageView leftResult;
    private ImageView rightResult;

    public PartyPkView(Context context) {
        this(context, null);
    }

    public PartyPkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartyPkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_party_pk_view, this, true);
        coverContainer = rootView.findViewById(R.id.rl_cover_container);
        coverLeft = rootView.findViewById(R.id.iv_pk_cover_left);
        coverRight = rootView.findViewById(R.id.iv_pk_cover_right);

        leftResult = rootView.findViewById(R.id.iv_left_result);
        rightResult = rootView.findViewById(R.id.iv_right_result);

        bottomContainer = rootView.findViewById(R.id.fl_bottom_container);

        voteContainer = rootView.findViewById(R.id.fl_vote_container);
        coverView = rootView.findViewById(R.id.view_pk_bg);

    }

    /**
     * Null data does nothing. With fewer than two options, both covers get the default PK icon and
     * the badges keep their prior state; options past the second are ignored. For status 3 with
     * counts 10 and 7, the left shows the win icon and the right the lose icon, and equal counts
     * show the draw icon on both. Any other status hides both badges.
     */
    public void setData(DataPartyInfo data) {
        if (data != null) {
            List<DataPartyOption> options = data.getOptions();
            DataPartyOption optionLeft = null;
            DataPartyOption optionRight = null;
            if (options != null && options.size() >= 2) {
                optionLeft = options.get(0);
                optionRight = options.get(1);
            }

            if (optionLeft != null && optionRight != null) {
                loadImage(optionLeft.getImageUrl(), coverLeft);
                loadImage(optionRight.getImageUrl(), coverRight);

                if(data.getActivityStatus() == 3) {
                    leftResult.setVisibility(VISIBLE);
                    rightResult.setVisibility(VISIBLE);

                    if(optionLeft.getVoteCount() == optionRight.getVoteCount()) {
                        leftResult.setImageResource(R.drawable.icon_party_pk_draw);
                        rightResult.setImageResource(R.drawable.icon_party_pk_draw);
                    } else if (optionLeft.getVoteCount() > optionRight.getVoteCount()) {
                        leftResult.setImageResource(R.drawable.icon_party_pk_win);
                        rightResult.setImageResource(R.drawable.icon_party_pk_lose);
                    } else {
                        leftResult.setImageResource(R.drawable.icon_party_pk_lose);
                        rightResult.setImageResource(R.drawable.icon_party_pk_win);
                    }

                } else {
                    leftResult.setVisibility(GONE);
                    rightResult.setVisibility(GONE);
                }

            } else {
                coverLeft.setImageResource(R.drawable.icon_group_pk_normal);
                coverRight.setImageResource(R.drawable.icon_group_pk_normal);
            }
        }
    }

    /**
     * 替换底部视图
     */
    public void setBottomView(View bottom) {
        // Clearing first makes each call replace the bottom view rather than stack a new one on
        // top.
        bottomContainer.removeAllViews();
        bottomContainer.addView(bottom);
    }

    /**
     * 封面容器与自定义封面view的显隐切换
     * @param visible true 两者均隐藏 false 两者均显示
     */
    public void setCoverVisible(boolean visible) {
        coverContainer.setVisibility(visible ? GONE : VISIBLE);
        coverView.setVisibility(!visible ? VISIBLE : GONE);
    }

    /**
     * 投票view
     */
    public void setVoteView(View voteView) {
        // Cleared before adding so that only the latest vote view stays; PartyHeaderView puts a
        // fresh PKBottomView here on each PK setData.
        voteContainer.removeAllViews();
        voteContainer.addView(voteView);
    }
    /**
     * An empty URL sets the default PK icon. GIF URLs, as judged by DensityUtils.isGifUrl, are
     * downloaded to a file and decoded into an animated GifDrawable, falling back to the default
     * icon if the load fails; a decode IOException is only printed. Other URLs go to
     * ImageLoader.displayImage.
     */
    private void loadImage(String imageUrl, ImageView imageView) {
        if (!TextUtils.isEmpty(imageUrl)) {
            if (DensityUtils.isGifUrl(imageUrl)) {
                ImageLoader.loadFile(context, imageUrl, new ImageLoadListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable Exception e) {
                        imageView.setImageResource(R.drawable.icon_group_pk_normal);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(File resource) {
                        try {
                            pl.droidsonroids.gif.GifDrawable gifDrawable = new pl.droidsonroids.gif.GifDrawable(resource);
                            gifDrawable.setLoopCount(65530);
                            imageView.setImageDrawable(gifDrawable);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });
            } else {
                ImageLoader.displayImage(imageUrl, imageView);
            }
        } else {
            imageView.setImageResource(R.drawable.icon_group_pk_normal);
        }
    }

}
