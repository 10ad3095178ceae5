/*
 * Shows a 108dp card with a user's gift-collection progress on the profile page, bound to a
 * DataHomeUser. initViews looks up the text views and the divider, then puts a debounced click on
 * the background image that opens the gift wall for the stored userId and records a click event.
 * onDataUpdated fills in the collected count, the total count and the rank percentage when gift
 * card data is present, and hides the label, divider and total when it is absent. The views are
 * only looked up when rootView exists, so initViews must have found them before any data update
 * reaches showGiftCard or hideGiftCard.
 */
package com.solrino.person.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataGiftCardResp;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.person.R;
import com.solrino.person.giftwall.GiftWallActivity;

public class GiftWallWidget extends BaseMvpPage<DataHomeUser> {

    private TextView lightLabel;
    private TextView lightProgress;
    private TextView totalProgress;
    private TextView exceedPercent;
    private View line;
    private final String logTag = "PersonGiftWallWidget";
    /**
     * Profile owner's id, fixed at construction and compared with the signed-in account in isSelf.
     */
    private long userId;

    public GiftWallWidget(BaseActivity context, long userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    protected View createView() {
        return View.inflate(activity, R.layout.person_widget_gift_wall, null);
    }

    @Override
    protected void onRelease() {

    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Full width and a fixed 108dp height, converted to pixels for the current screen density.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(activity, 108));
    }

    @Override
    protected void initViews() {
        if (rootView != null) {
            ImageView iv = (ImageView) rootView.findViewById(R.id.iv_background);
            line = rootView.findViewById(R.id.line);
            lightLabel = (TextView) rootView.findViewById(R.id.tv_light);
            lightProgress = (TextView) rootView.findViewById(R.id.tv_light_progress);
            totalProgress = (TextView) rootView.findViewById(R.id.tv_total_progress);
            exceedPercent = (TextView) rootView.findViewById(R.id.tv_exceed_user_percent);
            // 打开礼物墙
            iv.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // isSelf is checked at click time, so the gift wall always gets the account
                    // that is signed in at that moment.
                    GiftWallActivity.launch(activity, isSelf(), userId);
                    trackEventWithSource("default", "click_giftmap","1");
                }
            });
        }
    }

    @Override
    public void onDataUpdated() {
        // A null data leaves whatever the card showed before.
        if (data != null) {
            DataGiftCardResp giftCardResp = data.getGiftCardResp();
            if (giftCardResp != null) {
                showGiftCard(giftCardResp);
            } else {
                // exceedPercent is cleared here but keeps its visibility, unlike the label,
                // divider and total.
                hideGiftCard();
            }
        }
    }

    /**
     * 填充数值并展示文字区域
     *
     * @param giftCardResp 区域数据
     */
    private void showGiftCard(DataGiftCardResp giftCardResp) {
        lightLabel.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        totalProgress.setVisibility(View.VISIBLE);

        lightProgress.setText(String.valueOf(giftCardResp.getCollectClassifyNum()));
        totalProgress.setText(activity.getString(R.string.person_gift_card_total_number, giftCardResp.getAllClassifyNum()));
        exceedPercent.setText(activity.getString(R.string.person_gift_exceed_user_percent, giftCardResp.getGiftCollectRankPercent()));
    }

    /**
     * 隐藏文字区域
     */
    private void hideGiftCard() {
        lightLabel.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        totalProgress.setVisibility(View.GONE);

        lightProgress.setText("");
        totalProgress.setText("");
        exceedPercent.setText("");
    }

    private boolean isSelf() {
        // True only when the profile id equals the account service's current uid, meaning the
        // viewer owns this profile.
        return userId == ServiceHub.getInstance().getAccountService().getCurrentUid();
    }
}
