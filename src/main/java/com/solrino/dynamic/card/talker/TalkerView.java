/*
 * Shows a talker card: a cover picture, up to three option lines and a user avatar inside a
 * rounded container. The container's height is scaled once, at construction, to the screen width.
 * setData loads the cover, fills the option lines through bindOption and installs a click handler.
 * That handler records the click, then opens the signed-in user's own page when the card's user id
 * matches the account uid, or a private chat with that user otherwise.
 */
package com.solrino.dynamic.card.talker;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataOptions;
import com.solrino.base.bean.unitydata.TakerResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.WebpLoadOptions;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.TimelineClickTracker;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.round.RCRelativeLayout;

import java.util.List;

/**
 * Talker动态卡片布局
 */

public class TalkerView extends FrameLayout {

    public static final String TAG = "TalkerView";
    /** 人物背景图 */
    private ImageView backgroundView;
    /** 问题的root容器 */
    private View questionRoot;
    /** 问题一 */
    private TextView questionOne;
    /** 问题二 */
    private TextView questionTwo;
    /** 问题三 */
    private TextView questionThree;
    /** 控制rootView的布局高度 */
    private RCRelativeLayout rootLayout;
    /** 用户头像 */
    private ImageView userAvatar;

    public TalkerView(Context context) {
        this(context, null);
    }

    public TalkerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TalkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_talker_view_type, this, true);
        // 初始化view的操作
        backgroundView = (ImageView) findViewById(R.id.iv_talker_bg);
        questionRoot = findViewById(R.id.ll_question_root);
        questionOne = (TextView) findViewById(R.id.tv_question_one);
        questionTwo = (TextView) findViewById(R.id.tv_question_two);
        questionThree = (TextView) findViewById(R.id.tv_question_three);
        rootLayout = (RCRelativeLayout) findViewById(R.id.root);
        userAvatar = (ImageView) findViewById(R.id.iv_user);

        // Scales the 351x341dp design to the card's real width (screen width minus 24dp), keeping
        // the aspect ratio. For example, a 1080px screen at density 3 gives width 1053, height
        // 1023 and realWidth 1008, so height = 1023*1008/1053 = 979px. Multiplying before dividing
        // keeps integer precision.
        LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        int width = DensityUtils.dp2px(context, 351);
        int height = DensityUtils.dp2px(context, 341);
        int realWidth = DensityUtils.screenWidth(context) - DensityUtils.dp2px(context, 24);
        params.height = height * realWidth / width;
        rootLayout.setLayoutParams(params);
    }

    public void setData(final TakerResp takerResp, String contentUrl, TimelineClickTracker tracker) {
        if (takerResp == null) {
            return;
        }

        String coverPicUrl = takerResp.getCoverPicUrl();
        if (!TextUtils.isEmpty(coverPicUrl)) {
            // URLs ending in webp, in any letter case, load through WebpLoadOptions with no
            // placeholder; other URLs load with rect_f7f7f7_c9 as the placeholder.
            if (coverPicUrl.toLowerCase().endsWith("webp")) {
                WebpLoadOptions options = new WebpLoadOptions();
                ImageLoader.load(coverPicUrl, backgroundView, options);
            } else {
                ImageLoader.load(
                        getContext(), coverPicUrl, backgroundView, R.drawable.rect_f7f7f7_c9);
            }
        }
        Logger.debug(TAG, "人物图片url = " + coverPicUrl);
        List<DataOptions> optionsList = takerResp.getOptionsList();
        // A missing or empty option list hides the whole question block.
        if (optionsList == null || optionsList.size() <= 0) {
            questionRoot.setVisibility(GONE);
        } else {
            questionRoot.setVisibility(VISIBLE);
            int size = optionsList.size();
            // Only the first three options are shown and extras are ignored. Rows beyond the list
            // size are hidden here, and bindOption also hides a row whose option is null or has
            // empty content, so a reused view does not keep old text.
            if (size >= 3) {
                DataOptions dataOptionOne = optionsList.get(0);
                DataOptions dataOptionTwo = optionsList.get(1);
                DataOptions dataOptionThree = optionsList.get(2);
                bindOption(questionOne, dataOptionOne);
                bindOption(questionTwo, dataOptionTwo);
                bindOption(questionThree, dataOptionThree);
            } else if (size == 2) {
                DataOptions dataOptionOne = optionsList.get(0);
                DataOptions dataOptionTwo = optionsList.get(1);
                bindOption(questionOne, dataOptionOne);
                bindOption(questionTwo, dataOptionTwo);
                questionThree.setVisibility(View.GONE);
            } else if (size == 1) {
                DataOptions dataOptionOne = optionsList.get(0);
                bindOption(questionOne, dataOptionOne);
                questionThree.setVisibility(View.GONE);
                questionTwo.setVisibility(View.GONE);
            }
        }

        // A new listener replaces the previous one on each bind, so the click acts on the latest
        // takerResp and tracker.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tracker != null) {
                    tracker.trackConsumeClick();
                }
                if (takerResp != null && takerResp.getUserResp() != null) {
                    long userId = takerResp.getUserResp().getId();
                    // A matching id opens the user's own page, which needs an Activity, so nothing
                    // opens from another kind of context; any other id opens a private chat with
                    // that user.
                    if (ServiceHub.getInstance()
                            .getAccountService()
                            .getUid() == userId) {
                        if (getContext() instanceof Activity) {
                            ServiceHub.getInstance()
                                    .getFrameworkService()
                                    .openUserPage(
                                            (Activity) getContext(),
                                            takerResp.getUserResp());
                        }
                    } else {
                        ServiceHub.getInstance().getImModule().openPrivateChat(getContext(), 0, userId, null, false, 0);
                    }
                }
            }
        });
    }

    /**
     * Shows the option's text, or hides the row when the option is null or its content is empty.
     */
    private void bindOption(TextView question, DataOptions option) {
        if (option == null || TextUtils.isEmpty(option.getContent())) {
            question.setVisibility(View.GONE);
        } else {
            question.setVisibility(VISIBLE);
            question.setText(option.getContent());
        }
    }
}
