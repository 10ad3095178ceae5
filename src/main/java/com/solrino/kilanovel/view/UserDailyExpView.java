/*
 * Shows the user's level, today's experience and a gift-pack progress strip, and relays gift-pack
 * taps to its own listener. The constructor inflates the layout into this view, caches the child
 * views and registers this view with the embedded ExpGiftPackView, which then calls
 * onGiftPackClick. That call is passed on only when a listener has been set through
 * setOnViewClickListener.
 */
package com.solrino.kilanovel.view;

import com.solrino.person.view.ExpGiftPackView;
import android.content.Context;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.GiftPackPoint;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.kilanovel.R;

import java.util.List;

public class UserDailyExpView extends FrameLayout implements ExpGiftPackView.OnGiftPackListener {

    private View rootView;
    private ExpGiftPackView giftPackView;
    private TextView levelText;
    private TextView expText;
    private TextView fastUpgradeText;
    private ImageView arrowIcon;
    private Context context;
    private OnGiftPackClickListener listener;

    public UserDailyExpView(Context context) {
        this(context, null);
    }

    public UserDailyExpView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserDailyExpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        // bindListeners needs the giftPackView found by initView, so the two calls must run in
        // this order.
        bindListeners();
    }

    private void initView() {
        rootView = LayoutInflater.from(this.context).inflate(
                R.layout.layout_user_daily_exp_view, this, true);
        levelText = rootView.findViewById(R.id.tv_cur_level);
        expText = rootView.findViewById(R.id.tv_daily_exp);
        fastUpgradeText = rootView.findViewById(R.id.tv_fast_upgrade);
        arrowIcon = (ImageView) rootView.findViewById(R.id.icon_arrow_right);

        giftPackView = (ExpGiftPackView) rootView.findViewById(R.id.utpv_user_exp_gift_pack);
    }

    private void bindListeners() {
        this.giftPackView.setOnGiftPackListener(this);
    }

    public void setCurUserLevel(int level) {
        // Concatenating with an empty string passes text; setText(int) would treat the level as a
        // string resource id.
        levelText.setText("" + level);
    }

    public void setTodayExp(int exp) {
        expText.setText(NumberFormatUtils.formatNumber(exp));
    }

    public void setGiftPacks(int totalExp, int todayExp, List<GiftPackPoint> points,
                             @DrawableRes int pointBg, @DrawableRes int unGiftPackIcon,
                             @DrawableRes int getGiftPackIcon, @DrawableRes int progressBg, float pointMargin) {
        // A null or empty point list leaves the gift-pack strip unchanged.
        if (points != null && points.size() > 0) {
            // The data is handed over first, and updateProgress then redraws the progress from it.
            this.giftPackView.updateData(totalExp, todayExp, points, pointBg, unGiftPackIcon,
                    getGiftPackIcon, progressBg, pointMargin);
            this.giftPackView.updateProgress();
        }
    }

    @Override
    public void onGiftPackClick(GiftPackPoint giftPackPoint, int position) {
        // Forwards the same point and position; taps are dropped when no listener is set.
        if (this.listener != null) {
            this.listener.onGiftPackClick(giftPackPoint, position);
        }
    }

    public void setOnViewClickListener(OnGiftPackClickListener listener) {
        this.listener = listener;
    }

    public interface OnGiftPackClickListener {
        void onGiftPackClick(GiftPackPoint giftPackPoint, int position);
    }

}
