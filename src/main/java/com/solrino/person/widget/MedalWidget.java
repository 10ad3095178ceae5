/*
 * Shows the user's medals as a right-aligned vertical column of up to three images, sized from
 * each medal's reported dimensions. If the user has no medals, their own profile shows an
 * add-medal button instead, and other profiles hide the widget. Every image and the button use
 * this class as click listener, which opens the medal list deep link for the current user.
 * onDataUpdated rebuilds the column from scratch each time, so repeated updates do not stack
 * views.
 */
package com.solrino.person.widget;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataUserMedal;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

import java.util.List;

public class MedalWidget extends BaseMvpPage<DataHomeUser> implements View.OnClickListener {

    /**
     * The 4 dp spacing is computed in the constructor; onDataUpdated uses bottom padding, not this
     * field, to space the medals.
     */
    private int medalSpacing;
    private LinearLayout medalContainer;
    private boolean isSelf;

    public MedalWidget(BaseActivity activity, boolean isSelf, long userId) {
        super(activity);
        medalSpacing = DensityUtils.dp2px(activity, 4);
        this.isSelf = isSelf;
    }

    @Override
    protected View createView() {
        medalContainer = new LinearLayout(activity);
        medalContainer.setOrientation(LinearLayout.VERTICAL);
        medalContainer.setGravity(Gravity.RIGHT);
        medalContainer.setPadding(0, DensityUtils.dp2px(activity, 10), 0, 0);
        // Hidden until onDataUpdated finds medals or a self profile.
        medalContainer.setVisibility(View.GONE);
        return medalContainer;
    }

    @Override
    public void onDataUpdated() {
        if (medalContainer == null) {
            return;
        }
        // Clears views from any earlier update before rebuilding, so medals never appear twice.
        medalContainer.removeAllViews();
        DataLogin source = data.getUserResp();
        int bottomPadding = DensityUtils.dp2px(activity, 12);
        // A null user response returns without changing visibility.
        if (source != null) {
            List<DataUserMedal> medals = source.getUserMedalInfoResp();
            if (medals != null && medals.size() > 0) {
                rootView.setVisibility(View.VISIBLE);
                // At most the first three medals are considered. Entries that are null or have no
                // picture url are skipped, so fewer than three may show.
                int showCount = Math.min(medals.size(), 3);
                for (int i = 0; i < showCount; i++) {
                    DataUserMedal medal = medals.get(i);
                    if (medal != null && !TextUtils.isEmpty(medal.getMiddlePicUrl())) {
                        final ImageView medalView = new ImageView(activity);
                        medalView.setPadding(0, 0, 0, bottomPadding);
                        medalView.setOnClickListener(this);
                        int medalWidth = medal.getMiddlePicWeight();
                        int medalHeight = medal.getMiddlePicHeight();
                        float originRatio = 1.0f * medalWidth / medalHeight;
                        // Medal sizes are read as dp and capped. If either side exceeds 36, the
                        // height becomes 36 and the width keeps the ratio. For example, 72x48
                        // gives a ratio of 1.5, which becomes 54x36.
                        if (medalWidth > 36 || medalHeight > 36) {
                            medalHeight = 36;
                            medalWidth = (int) (originRatio * medalHeight);
                        }
                        // The height adds bottomPadding because the padding lies inside the view's
                        // own bounds. Without it, the image area would shrink by 12 dp.
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                                DensityUtils.dp2px(activity, medalWidth),
                                DensityUtils.dp2px(activity, medalHeight) + bottomPadding);
                        medalView.setLayoutParams(layoutParams1);
                        medalContainer.addView(medalView);
                        ImageLoader.loadWithCallback(medal.getMiddlePicUrl(), medalView, new ImageLoadCallback() {
                            @Override
                            public boolean onLoadFailed(Exception e) {
                                // A failed load hides that medal, so the column closes up instead
                                // of leaving an empty slot.
                                medalView.setVisibility(View.GONE);
                                return super.onLoadFailed(e);
                            }
                        });
                    }
                }
            } else if (isSelf) {
                rootView.setVisibility(View.VISIBLE);

                ImageView guideMedalView = new ImageView(activity);
                guideMedalView.setImageResource(R.drawable.kl_button_me_add_medal);
                guideMedalView.setOnClickListener(this);

                medalContainer.addView(guideMedalView);
            } else {
                rootView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.topMargin = DensityUtils.dp2px(activity, 50);
        lp.rightMargin = DensityUtils.dp2px(activity, 10);
        return lp;
    }

    @Override
    public void onClick(View v) {
        // Reads the user at click time, so the link always uses the uid and nickname from the
        // latest data.
        if (data.getUserResp() != null) {
            SchemeJumpUtil.openUrl(activity, DeepLinkBuilder.buildUserMedalListUrl(data.getUserResp().getUid(), data.getUserResp().getNickname()));
        }
    }

    @Override
    protected void onRelease() {

    }

}
