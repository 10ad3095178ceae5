/*
 * The bar at the top of a profile: a white background layer under a row holding back, the nickname
 * title and share. args[0] tells whether this is the user's own profile, and args[1] holds the
 * share presenter. The hosting page drives setScrollOffset, which fades the background and title
 * together. onDataUpdated only sets the title text, and a share tap hands the current data to the
 * presenter.
 */
package com.solrino.person.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.person.R;
import com.solrino.person.page.contract.PersonShareContract;

/**
 * The bar over a profile: back (on another user's profile), the nickname, which shows as the page
 * scrolls up, and share. args: whether it is the user's own profile, the share presenter.
 */
public class ProfileHeaderWidget extends BaseMvpPage<DataHomeUser> {

    /**
     * A separate layer under the row, so fading it leaves the back and share texts fully visible.
     */
    private View barBackground;
    private TextView titleView;

    public static ProfileHeaderWidget newInstance(BaseActivity activity, boolean isHost,
                                                  PersonShareContract.SharePresenter sharePresenter) {
        return new ProfileHeaderWidget(activity, isHost, sharePresenter);
    }

    public ProfileHeaderWidget(BaseActivity activity, boolean isHost, PersonShareContract.SharePresenter sharePresenter) {
        super(activity, isHost, sharePresenter);
    }

    @Override
    protected View createView() {
        FrameLayout bar = new FrameLayout(activity);
        barBackground = new View(activity);
        barBackground.setBackgroundColor(activity.getResources().getColor(R.color.color_FFFFFF));
        bar.addView(barBackground, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(activity, 12);
        row.setPadding(padding, 0, padding, 0);
        // args[0] is the isHost flag, unboxed here; on the user's own profile no back view is
        // added, so the title starts at the left padding.
        if (!(Boolean) args[0]) {
            TextView backView = new TextView(activity);
            backView.setText(R.string.person_back);
            backView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    activity.finish();
                }
            });
            row.addView(backView);
        }
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        // Width 0 with weight 1 lets the title take all the space that back and share leave,
        // keeping share at the right edge.
        row.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView shareView = new TextView(activity);
        shareView.setText(R.string.common_share);
        shareView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The presenter is read when the tap happens; before the first data update data is
                // null and the tap does nothing.
                PersonShareContract.SharePresenter sharePresenter = (PersonShareContract.SharePresenter) args[1];
                if (sharePresenter != null && data != null) {
                    // setHomeUser comes before loadShareContent, so the content is loaded for the
                    // current user.
                    sharePresenter.setHomeUser(data);
                    sharePresenter.loadShareContent();
                }
            }
        });
        row.addView(shareView);
        bar.addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Must run after barBackground and titleView exist, since setScrollOffset writes to both;
        // it starts the bar fully transparent.
        resetState();
        return bar;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // 44dp high; Gravity.TOP takes effect only when the parent is a FrameLayout.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, 44),
                Gravity.TOP);
    }

    @Override
    public void onDataUpdated() {
        // Without a user the title keeps its earlier text.
        if (data.getUserResp() != null) {
            titleView.setText(data.getUserResp().getNickname());
        }
    }

    /**
     * 0 with the page at its top, 1 once the header has scrolled away; the bar and the title fade
     * in between.
     */
    public void setScrollOffset(float offset) {
        // Clamped to 0..1: an offset of 1.4 gives alpha 1, -0.2 gives 0, and 0.5 shows both at
        // half strength.
        float alpha = Math.max(0f, Math.min(1f, offset));
        barBackground.setAlpha(alpha);
        titleView.setAlpha(alpha);
    }

    public void resetState() {
        setScrollOffset(0f);
    }

    @Override
    protected void onRelease() {
        // Detaches the presenter passed to the constructor; a null presenter is skipped.
        PersonShareContract.SharePresenter sharePresenter = (PersonShareContract.SharePresenter) args[1];
        if (sharePresenter != null) {
            sharePresenter.detach();
        }
    }
}
