/*
 * Payment channel picker with a WeChat row and an Alipay row, keeping the chosen channel code in
 * one field. selectWechat and selectAli update both rows' selected states and text colors together
 * and then notify the registered listener. Tapping either row calls one of them and logs an event
 * chosen by chargeFrom. Nothing is selected at construction: setIsRenewal makes the first choice,
 * and it hides the WeChat row when WeChat is not installed or, for renewals, when the
 * configuration does not allow WeChat renewal. Register the listener before setIsRenewal if that
 * first choice should be reported.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.thirdplatform.share.WxApiProvider;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;

/**
 * 充值渠道view
 *
 */
public class PayChannelView extends RelativeLayout implements View.OnClickListener {


    /**
     * 微信
     */
    public static final int CHANNEL_WECHAT = 7;

    /**
     * 支付宝
     */
    public static final int CHANNEL_ALI = 1;

    /**
     * 微信部分
     */
    private RelativeLayout wechatLayout;
    private ImageView wechatIcon;
    private ImageView wechatChoose;
    private TextView wechatText;

    /**
     * 支付宝部分
     */
    private RelativeLayout aliLayout;
    private ImageView aliIcon;
    private ImageView aliChoose;
    private TextView aliText;

    private View dividerLine;


    private View container;

    /**
     * Holds CHANNEL_WECHAT or CHANNEL_ALI after a selection. It stays 0, which matches neither,
     * until setIsRenewal or a row tap selects a channel.
     */
    private int channel;

    /**
     * A value of 1 logs the live room recharge events and 0 logs the my-gold events on row taps.
     * Any other value logs nothing.
     */
    private int chargeFrom;

    private OnPayChannelChangedListener channelListener;

    private boolean isRenewal; // 是否为续费


    public PayChannelView(Context context) {
        this(context, null);
    }

    public PayChannelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view. bindViews must run before any select call, because
        // the select calls use the bound views.
        View v = LayoutInflater.from(context).inflate(R.layout.pay_channel_choose_layout, this, true);
        bindViews(v);
    }

    private void bindViews(View v) {
        container = v.findViewById(R.id.ll_container);
        // 微信部分
        wechatLayout = v.findViewById(R.id.rl_wechat_pay_channel);
        wechatIcon = v.findViewById(R.id.iv_wechat_pay_icon);
        wechatChoose = v.findViewById(R.id.iv_wechat_pay_choose);
        wechatText = v.findViewById(R.id.tv_wechat_pay_text);
        //支付宝部分
        aliLayout = v.findViewById(R.id.rl_ali_pay_channel);
        aliIcon = v.findViewById(R.id.iv_ali_pay_icon);
        aliChoose = v.findViewById(R.id.iv_ali_choose);
        aliText = v.findViewById(R.id.tv_ali_pay_text);

        dividerLine = v.findViewById(R.id.diliver_line);

        // Both rows send clicks to onClick, which tells them apart by view id.
        wechatLayout.setOnClickListener(this);
        aliLayout.setOnClickListener(this);
    }

    private void updateChannelVisibility() {

        boolean isInstallWx = WxApiProvider.getWxApi(getContext(), "YOUR_WECHAT_APP_ID").isWXAppInstalled();
        if (isInstallWx) {
            // For a renewal with WeChat installed, WeChat is selected only when a configuration
            // exists and its WeChat renewal switch is on. A null configuration falls back to
            // Alipay.
            if (isRenewal) {
                DataConfiguration dataConfiguration = LoginInfoManager.getInstance().getDataConfiguration();
                if (null != dataConfiguration &&
                        dataConfiguration.isWeChatRenewalSwitch()) {
                    selectWechat();
                } else {
                    // Nothing here makes the row visible again, so once hidden it stays hidden
                    // even if a later setIsRenewal call meets other conditions.
                    wechatLayout.setVisibility(View.GONE);
                    selectAli();
                }
            } else {
                selectWechat();
            }
        } else {
            wechatLayout.setVisibility(View.GONE);
            selectAli();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_ali_pay_channel) {
            selectAli();
            if (chargeFrom == 1) {
                StatisticsUtils.trackEvent(getContext(), "click_liveroom_gift_recharge_alipay_recharge");
            } else if (chargeFrom == 0) {
                StatisticsUtils.trackEvent(getContext(), "click_myresume_mygold_alipay_recharge");
            }

        } else if (id == R.id.rl_wechat_pay_channel) {
            selectWechat();
            if (chargeFrom == 1) {
                StatisticsUtils.trackEvent(getContext(), "click_liveroom_gift_recharge_wechatapp_recharge");
            } else if (chargeFrom == 0) {
                StatisticsUtils.trackEvent(getContext(), "click_myresume_mygold_wechatapp_recharge");
            }
        }
    }

    /**
     * 切换为支付宝充值
     */
    public void selectAli() {
        // The field is set before the listener runs, so calling getChoosePayChannel inside the
        // callback already returns the new channel.
        channel = CHANNEL_ALI;
        wechatIcon.setSelected(false);
        wechatText.setTextColor(Color.parseColor("#27292B"));
        wechatChoose.setSelected(false);
        aliIcon.setSelected(true);
        aliChoose.setSelected(true);
        aliText.setTextColor(Color.parseColor("#FF8383"));

        // The listener is notified on every selection, even when the channel was already selected.
        if (null != channelListener) {
            channelListener.onChannelChanged(channel);
        }
    }

    /**
     * 微信充值
     */
    public void selectWechat() {
        channel = CHANNEL_WECHAT;
        wechatIcon.setSelected(true);
        wechatText.setTextColor(Color.parseColor("#FF8383"));
        wechatChoose.setSelected(true);
        aliIcon.setSelected(false);
        aliChoose.setSelected(false);
        aliText.setTextColor(Color.parseColor("#27292B"));

        if (null != channelListener) {
            channelListener.onChannelChanged(channel);
        }
    }

    /**
     * 获取选择的充值渠道
     */
    public int getChoosePayChannel() {
        return channel;
    }


    public void setDiliveLineVisibility(int visibility) {
        if (null != dividerLine) {
            dividerLine.setVisibility(visibility);
        }
    }

    public void setPayChannelBackgroundColor(int color) {
        if (null != wechatLayout) {
            wechatLayout.setBackgroundColor(color);
        }

        if (null != aliLayout) {
            aliLayout.setBackgroundColor(color);
        }
    }

    public void setPayChannelBackground(int resId) {
        if (null != wechatLayout) {
            wechatLayout.setBackgroundResource(resId);
        }

        if (null != aliLayout) {
            aliLayout.setBackgroundResource(resId);
        }
    }

    /**
     * Colors only the inner container and leaves this view's own background as it is.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (null != container) {
            container.setBackgroundColor(color);
        }
    }

    public void setChargeFrom(int chargeFrom) {
        this.chargeFrom = chargeFrom;
    }

    /**
     * Only one listener is kept; setting a new one replaces the previous one.
     */
    public void setOnPayChannelChangedCallback(OnPayChannelChangedListener listener) {
        channelListener = listener;
    }

    public interface OnPayChannelChangedListener {
        void onChannelChanged(int payChannel);
    }

    /**
     * Each call runs the selection again and notifies the listener again.
     */
    public void setIsRenewal(boolean isRenewal) {
        this.isRenewal = isRenewal;
        updateChannelVisibility();
    }
}
