/*
 * Compound view that shows today's experience count together with a gift pack progress view. It
 * registers itself as the gift pack view's listener and forwards each gift pack click, with its
 * point and index, to an outside GiftPackClickListener. A click is dropped when no listener is
 * set.
 */
package com.solrino.person.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.GiftPackPoint;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.person.R;

import java.util.List;

public class UserDailyExpView extends FrameLayout implements ExpGiftPackView.GiftPackListener {

    private View rootView;
    private TextView todayExpView;
    private ExpGiftPackView giftPackView;
    private GiftPackClickListener listener;
    private Context context;

    public UserDailyExpView(Context context) {
        // Both shorter constructors chain into the three-argument one, so inflation and listener
        // binding happen exactly once.
        this(context,null);
    }

    public UserDailyExpView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UserDailyExpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        // Listeners are bound after initViews, because giftPackView is only found during
        // inflation.
        bindListeners();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_user_daily_exp_view, this, true);
        todayExpView = (TextView)rootView.findViewById(R.id.tv_daily_exp);
        giftPackView = (ExpGiftPackView) rootView.findViewById(R.id.utpv_user_exp_gift_pack);
    }

    private void bindListeners() {
        giftPackView.setOnGiftPackListener(this);
    }

    public void setTodayExp(int dailyExp){
        // The count shown is the output of NumberFormatUtils.formatCount, not the raw number.
        todayExpView.setText(NumberFormatUtils.formatCount(dailyExp));
    }

    /**
     * 设置礼包节点数据并刷新，礼包列表为空时不处理
     */
    public void setGiftPacks(int boundLeft, int boundRight, List<GiftPackPoint> giftPacks, int nodeShowSize, int current, int max,int preStopExp,float initialProgress){
        // A null or empty list returns without touching the view, so earlier gift pack data stays
        // on screen. The data is stored before refreshView so the redraw uses the new values.
        if (giftPacks != null && giftPacks.size() > 0){
            giftPackView.setGiftPackData(boundLeft, boundRight, giftPacks,nodeShowSize,current,max,preStopExp,initialProgress);
            giftPackView.refreshView();
        }
    }

    @Override
    public void onGiftPackClick(GiftPackPoint point,int index) {
        if (listener != null) {
            listener.onGiftPackClick(point,index);
        }
    }

    public void setOnViewClickListener(GiftPackClickListener listener){
        this.listener = listener;
    }

    public interface GiftPackClickListener {
        void onGiftPackClick(GiftPackPoint point,int index);
    }
}
