/*
 * Shows a form for sending a red packet in a live room: the user types a packet count and a total
 * bean amount, and the screen checks both against limits loaded from the server before it enables
 * the send button. onCreate loads the settings, and applySetting stores the fee ratio, count and
 * per-packet limits and the balance in fields. The two text watchers parse the input into shared
 * fields and then run checkCount or updatePoundage, which work out the fee and check the balance
 * and the per-packet range. Each check sets a boolean flag, and updateSendButton enables sending
 * only when all three flags are true. A successful send reports rest-mode statistics and closes
 * the screen; code 4002 reloads the settings instead.
 */
package com.solrino.room.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRedPacketSetting;
import com.solrino.base.bean.response.ResponseRedPacketSetting;
import com.solrino.base.bean.response.ResponseSendRedPacket;
import com.solrino.base.event.FinishLiveEvent;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.config.FeatureFlags;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.KeyboardUtils;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;

import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * Also gets touch down and up callbacks from the root container, so a touch outside the two inputs
 * can hide the keyboard.
 */
public class SendRedPacketActivity extends BaseActivity implements View.OnClickListener, LiveMainViewsContainer.LiveViewsListener {
    /**
     * Passed as the request tag for both network calls.
     */
    public static final String ANDROID_LOG_TAG = "Android_SendRedPackageActivity";

    private static final String EXTRA_ROOM_ID = "intent_roomid";

    private LiveMainViewsContainer rootView;

    private long roomId;

    private EditText redPacketCountInput;
    private TextView countTipsText;
    private TextView countErrorText;

    private EditText beanInput;
    private TextView beanTipsText;
    private TextView beanErrorText;
    private TextView bigBeanCountText;
    private Button sendButton;
    private ImageView ruleIcon, closeIcon;
    private TextView poundageText;
    private TextView handleVipText;
    private TextView hongdouExplainText;
    /**
     * Fee as a fraction, set from the server's percentage. It stays 0 until the settings arrive,
     * so no fee is taken before then.
     */
    private float feeRatio = 0;
    private TextView poundageExplainText;

    private LinearLayout poundageExplainLayout;
    private View separatorLine1;
    private View separatorLine2;
    private ScrollView scrollView;
    /**
     * When true, the rule icon scrolls the form down by 100dp; when false, it scrolls back toward
     * the top. The scroll listener on newer devices also sets it.
     */
    private boolean ruleExpanded;
    private View hongdouExplainLayout;

    /**
     * These limits stay 0 until applySetting runs. With maxCount at 0, any positive count is out
     * of range until the settings load.
     */
    private long minCount;
    private long maxCount;
    private long singleMinBean;
    private long singleMaxBean;
    private long accountBalance;

    /**
     * -1 means the field holds nothing that parses as an int. After updatePoundage runs,
     * remainingBeanCount holds the amount left once the fee is taken off, not the amount typed.
     */
    private int redPacketCount = -1;
    private int remainingBeanCount = -1;

    /**
     * The amount exactly as typed, fee included. This is the value sent to the server.
     */
    private int inputBeanCount = -1;

    /**
     * Compared with scrollY after it has been passed through dip2px.
     */
    private int scrollThreshold = 750;

    /**
     * Reads roomId back in onCreate under the same extra key and plays the enter animation. finish
     * plays the matching exit animation.
     */
    public static void start(Activity activity, long roomId) {
        Intent intent = new Intent(activity, SendRedPacketActivity.class);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_send_red_packet_enter, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_red_packet);
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, roomId falls back to 0.
            roomId = intent.getLongExtra(EXTRA_ROOM_ID, 0);
        }
        initViews();
        bindListeners();
        // The views and listeners must exist before the request, because its callback writes into
        // those views.
        requestRedPacketSetting();
    }

    private void initViews() {
        rootView = findViewById(R.id.lmvc_root_view);
        redPacketCountInput = findViewById(R.id.et_red_packet_input_count);
        countTipsText = findViewById(R.id.tv_red_packet_count_tips);
        countErrorText = findViewById(R.id.tv_red_packet_count_error);
        beanInput = findViewById(R.id.et_red_packet_input_bean);
        beanTipsText = findViewById(R.id.tv_red_packet_bean_tips);
        beanErrorText = findViewById(R.id.tv_red_packet_bean_error);
        String remainTip = getString(R.string.send_red_packet_remain);
        SpannableString sp = new SpannableString(remainTip);
        int color = getResources().getColor(R.color.color_FF8383);
        // Colours only the last four characters of the remaining-balance text, so that string must
        // be at least four characters long or setSpan throws.
        sp.setSpan(new ForegroundColorSpan(color), remainTip.length() - 4, remainTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        beanErrorText.setText(sp);
        bigBeanCountText = findViewById(R.id.tv_bean_count_big);
        sendButton = findViewById(R.id.btn_into_red_packet);
        ruleIcon = findViewById(R.id.iv_send_red_packet_rule);
        closeIcon = findViewById(R.id.iv_send_red_packet_close);
        poundageText = findViewById(R.id.tv_send_red_packet_poundage);
        handleVipText = findViewById(R.id.tv_send_red_packet_handle_vip);
        hongdouExplainText = findViewById(R.id.tv_send_red_packet_hongdou_explain);
        poundageExplainText = findViewById(R.id.tv_send_red_packet_poundage_explain);
        poundageExplainLayout = findViewById(R.id.ll_poundage_explain);

        separatorLine1 = findViewById(R.id.line_temp1);
        separatorLine2 = findViewById(R.id.line_temp2);
        scrollView = findViewById(R.id.nsv_red_packet_count);
        hongdouExplainLayout = findViewById(R.id.ll_send_red_packet_hongdou_explain);

        // The separator lines show only for VIP accounts.
        if (!ServiceHub.getInstance().getAccountService().isVip()) {
            separatorLine1.setVisibility(View.GONE);
            separatorLine2.setVisibility(View.GONE);
        }
        // Posting defers the scroll until after layout, so the form opens already scrolled 100dp
        // down.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, DensityUtils.dip2px(SendRedPacketActivity.this, 100f));
            }
        });
        // OnScrollChangeListener needs API 23. On older devices only the rule icon changes
        // ruleExpanded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
           scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
               @Override
               public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                   if (DensityUtils.dip2px((Context) SendRedPacketActivity.this, (float) scrollY) > scrollThreshold) {
                       ruleExpanded = false;
                   } else {
                       ruleExpanded = true;
                   }
               }
           });
        }
    }

    private void bindListeners() {
        rootView.setActionDownUpListener(this);
        // Tapping the root container outside the panel closes the screen.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sendButton.setOnClickListener(this);
        beanErrorText.setOnClickListener(this);

        redPacketCountInput.addTextChangedListener(countWatcher);
        // Regaining focus runs the count checks again, so a range message comes back if the value
        // is still wrong.
        redPacketCountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    checkCount();
                }
            }
        });
        beanInput.addTextChangedListener(beanWatcher);
        beanInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The reset is needed because updatePoundage takes the fee off
                    // remainingBeanCount in place. With 1000 typed and a ratio of 0.05, remaining
                    // is 950; refocusing without the reset would take off another 47 and show 903.
                    remainingBeanCount = inputBeanCount;
                    updatePoundage();
                }
            }
        });
        ruleIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        handleVipText.setOnClickListener(this);
    }

    // 获取红包设置
    private void requestRedPacketSetting() {
        // Both the success and failure paths dismiss the dialog. On failure the limits keep their
        // earlier values, which are all zeros on the first load.
        showWaitingDialog();
        NetworkManager.getInstance().requestRedPacketSetting(ANDROID_LOG_TAG, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleSettingResponse((ResponseRedPacketSetting) data);
            }

            public void handleSettingResponse(ResponseRedPacketSetting response) {
                dismissWaitingDialogIfShowing();
                if (response != null && response.isSuccess()) {
                    DataRedPacketSetting data = response.getData();
                    applySetting(data);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                dismissWaitingDialogIfShowing();
            }
        });
    }

    // 当红包设置获取成果，应用设置值
    private void applySetting(DataRedPacketSetting data) {
        if (data != null) {
            // The server sends a whole percentage, so 5 becomes 0.05.
            feeRatio = (float)1.0 *data.getRedPacketFeeRatio() / 100;
            minCount = data.getRedPacketMinCount();
            // A minimum of zero or less from the server is raised to 1.
            if (minCount <= 0) {
                minCount = 1;
            }
            maxCount = data.getRedPacketMaxCount();
            singleMinBean = data.getSingleRedPacketMinHongDou();
            singleMaxBean = data.getSingleRedPacketMaxHongDou();
            accountBalance = data.getAccountBalance();
            long uid = data.getUid();

            countTipsText.setText(String.format(getString(R.string.send_red_packet_count_tips_left), maxCount));
            countTipsText.setVisibility(View.VISIBLE);
            beanTipsText.setText(getString(R.string.send_red_packet_total_bean_tips) + " "
                    + NumberFormatUtils.formatCount(accountBalance));
            beanTipsText.setVisibility(View.VISIBLE);

            // Non-VIP users get the fee explanation and the VIP entry, but only when the feature
            // flag allows it. VIP users get a centred fee-free text, with the VIP entry and the
            // fee explanation hidden.
            if (!ServiceHub.getInstance().getAccountService().isVip()) {
                if (FeatureFlags.showVipEntrance) {
                    hongdouExplainLayout.setVisibility(View.VISIBLE);
                    handleVipText.setVisibility(View.VISIBLE);
                    poundageExplainLayout.setVisibility(View.VISIBLE);
                    poundageExplainText.setText(String.format(getResources().
                                    getString(R.string.send_red_packet_poundage_explain),
                            data.getRedPacketFeeRatio()));
                }
                // isShow picks the explanation that includes the gold value over the plain text.
                if (data.isShow()) {
                    hongdouExplainText.setText(String.format(getResources()
                            .getString(R.string.send_red_packet_normal_poundage_explain), data.getGold()));
                } else {
                    hongdouExplainText.setText(getResources()
                            .getString(R.string.send_red_packet_normal_explain));
                }
            } else {
                hongdouExplainLayout.setVisibility(View.VISIBLE);
                hongdouExplainText.setGravity(Gravity.CENTER);
                hongdouExplainText.setText(getResources().getString(R.string.send_red_packet_vip_poundage_explain));
                handleVipText.setVisibility(View.GONE);
                poundageExplainLayout.setVisibility(View.GONE);
            }
        }
    }

    // 红包个数输入框监听
    private TextWatcher countWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // An empty field, anything that is not digits, or a number beyond the int range
                // throws here, and that leaves -1.
                int count = Integer.parseInt(s.toString());
                redPacketCount = count;
            } catch (NumberFormatException e) {
                redPacketCount = -1;
            }
            // Every edit runs the full chain of checks again.
            checkCount();
        }
    };

    // 检查输入的红包个数
    private boolean countValid = false;

    private void checkCount() {
        // With no parsable count, the flag is cleared but any message already on countErrorText is
        // left as it is.
        if (redPacketCount == -1) {
            countValid = false;
        } else if (redPacketCount < minCount || redPacketCount > maxCount) {
            countErrorText.setText(String.format(getString(R.string.send_red_packet_count_tips_range), minCount, maxCount));
            countErrorText.setVisibility(View.VISIBLE);
            countValid = false;
        } else {
            countErrorText.setVisibility(View.INVISIBLE);
            countValid = true;
        }
        // The order matters. updateBeanHint reads the error visibility set just above, and
        // checkSingleBeanRange may then replace the range message with a per-packet message.
        updateBeanHint();
        checkSingleBeanRange();
        updateSendButton();
    }

    // 更新红豆输入框提示
    private void updateBeanHint() {
        if (redPacketCount > 0 && countErrorText.getVisibility() != View.VISIBLE) {
            // The hint shows the allowed total for this count, for example a count of 10 with
            // limits 1 and 200 gives "10-2000".
            beanInput.setHint(redPacketCount * singleMinBean + "-" + (redPacketCount * singleMaxBean));
        } else {
            beanInput.setHint(getString(R.string.send_red_packet_hint));
        }
    }

    // 红豆输入框监听
    private TextWatcher beanWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Both fields get the typed value; updatePoundage then takes the fee off
                // remainingBeanCount only.
                inputBeanCount = Integer.parseInt(s.toString());
                remainingBeanCount = Integer.parseInt(s.toString());
            } catch (NumberFormatException e) {
                inputBeanCount = -1;
                remainingBeanCount = -1;
            }
            updatePoundage();
        }
    };

    // 计算手续费
    private void updatePoundage() {
        if (!ServiceHub.getInstance().getAccountService().isVip()) {
            // The fee is rounded down, for example 1000 typed at 0.05 gives 50. A negative result
            // is shown as 0.
            int remain = (int) Math.floor(remainingBeanCount * feeRatio);
            poundageText.setText(remain >= 0
                    ? remain + getResources().getString(R.string.text_hong_dou)
                    : 0 + getResources().getString(R.string.text_hong_dou));
            // The balance check runs before the subtraction, so it compares the full typed amount,
            // fee included, with the balance.
            checkBalance(); // 先根据用户输入值，检查余额充足不充足
            // remainingBeanCount now holds the net amount, 950 in the example above.
            remainingBeanCount = remainingBeanCount - remain;
        } else {
            checkBalance(); // 先根据用户输入值，检查余额充足不充足
        }

        // When nothing has been typed, the large amount shows 0 rather than a negative number.
        bigBeanCountText.setText(remainingBeanCount >= 0 ? remainingBeanCount + "" : 0 + "");
        // If the count is invalid, checkCount has already disabled the button, so it can stay as
        // it is.
        if (!countValid) {
            return;
        }
        checkSingleBeanRange();
        updateSendButton();
    }

    // 检查用户余额是否足够
    private boolean balanceValid = false;

    private void checkBalance() {
        // A value of -1, meaning nothing typed, passes this check and hides the recharge prompt.
        if (remainingBeanCount <= accountBalance) {
            beanErrorText.setVisibility(View.INVISIBLE);
            balanceValid = true;
        } else {
            beanErrorText.setVisibility(View.VISIBLE);
            balanceValid = false;
        }
    }

    // 检测单个红包金额是否符合区间
    private boolean singleValid = false;
    private void checkSingleBeanRange() {
        if (!countValid) {
            return;
        }
        // The per-packet average uses the net amount, for example 950 over 10 packets is 95, and
        // that average is tested against the single-packet limits.
        if (redPacketCount > 0 && remainingBeanCount >= 0) {
            float singleBean = (float)1.0 * remainingBeanCount / redPacketCount;
            if (singleBean < singleMinBean) {
                countErrorText.setText(String.format(getString(R.string.send_red_packet_count_tips_single_min), singleMinBean));
                countErrorText.setVisibility(View.VISIBLE);
                singleValid = false;
            } else if (singleBean > singleMaxBean){
                countErrorText.setText(String.format(getString(R.string.send_red_packet_count_tips_single_max), singleMaxBean));
                countErrorText.setVisibility(View.VISIBLE);
                singleValid = false;
            } else {
                countErrorText.setVisibility(View.INVISIBLE);
                singleValid = true;
            }
        } else {
            // Without a bean amount, or with no positive count, the flag is cleared and
            // countErrorText is left unchanged.
            singleValid = false;
        }
    }

    // 更新发送红包按钮状态
    private void updateSendButton() {
        // Sending needs a valid count, enough balance and a per-packet average inside the limits,
        // all at once.
        if (countValid && balanceValid && singleValid) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_into_red_packet) {
            sendRedPacket();
        } else if (id == R.id.tv_red_packet_bean_error) {
            SchemeJumpUtil.openUrl(this, DeepLinkBuilder.buildChargeUrl(0L, 0));
            this.finish();
        } else if (id == R.id.iv_send_red_packet_rule) {
            // Toggles the form between scrolled down 100dp and a negative target, which ScrollView
            // clamps to the top.
            if (ruleExpanded) {
                scrollView.scrollTo(0, DensityUtils.dip2px(SendRedPacketActivity.this, 100f));
                ruleExpanded = false;
            } else {
                scrollView.scrollTo(0, -DensityUtils.dip2px(SendRedPacketActivity.this, 100f));
                ruleExpanded = true;
            }
        } else if (id == R.id.iv_send_red_packet_close) {
            this.finish();
        } else if (id == R.id.tv_send_red_packet_handle_vip) {
            SchemeJumpUtil.openUrl(this, DeepLinkBuilder.buildVipRechargeUrl());
            this.finish();
        }
    }

    @Override
    public void finish() {
        // Every way of closing the screen plays the exit animation, including the root tap and the
        // finish event.
        super.finish();
        overridePendingTransition(0, R.anim.anim_send_red_packet_exit);
    }

    // 发红包
    private void sendRedPacket() {
        showWaitingDialog();
        // Sends the typed amount with the fee included, together with the packet count.
        NetworkManager.getInstance().sendRedPacket(roomId, inputBeanCount, redPacketCount, ANDROID_LOG_TAG, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleSendResponse((ResponseSendRedPacket) data);
            }

            public void handleSendResponse(ResponseSendRedPacket response) {
                dismissWaitingDialogIfShowing();
                if (response != null) {
                    // Any response other than 200 or 4002 only dismisses the dialog and leaves the
                    // screen open.
                    int code = response.getBaseHeader().getCode();
                    switch (code) {
                        case HttpURLConnection.HTTP_OK:
                            reportRestMode();
                            finish();
                            break;
                        // Code 4002 reloads the settings, which refreshes the limits and the
                        // balance shown, and keeps the form open.
                        case 4002:
                            requestRedPacketSetting();
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
                dismissWaitingDialogIfShowing();
            }

            @Override
            public boolean isDealErrorCode(int code, String message) {
                // Returns true only for 4002, the one non-OK code that handleSendResponse acts on
                // itself.
                if (code == 4002) {
                    return true;
                }
                return false;
            }
        });
    }

    // 上报休息模式数据
    private void reportRestMode() {
        DataLiveRoomInfo roomInfo = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
        if (roomInfo != null) {
            // Statistics are sent only when room info is available and the room is in rest mode
            // during the live.
            if (roomInfo.isInRestModeInLive()) {
                StatisticsUtils.reportEvent(getApplicationContext(), "interactive_restroom",
                        roomId + "");
                HashMap<String, String> map = new HashMap<>();
                // The detail map uses the room info's id, while the first event above uses the
                // roomId from the intent.
                map.put("room", String.valueOf(roomInfo.getRoomId()));
                StatisticsUtils.reportEventWithParams(getApplicationContext(), "interactive_restroom_details",
                        map);
                AnalyticsManager.getInstance().createEvent("interact", "restroom_send_red_packet")
                        .setCurrentPage("live_room")
                        .setExtras(map)
                        .setEventType("1")
                        .send();
            }
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true registers this screen on the event bus, so onEventMainThread receives
        // FinishLiveEvent.
        return true;
    }

    /**
     * When the live ends, this screen closes as well.
     */
    public void onEventMainThread(FinishLiveEvent finishLive) {
        finish();
    }

    @Override
    public void onMainViewActionDown() {

    }

    @Override
    public void onMainViewActionUp(int x, int y) {
        // A touch released outside both input fields hides the keyboard; a touch inside either one
        // keeps it open.
        boolean eventWithin = DensityUtils.isPointInView(redPacketCountInput, x, y);
        boolean eventWithin2 = DensityUtils.isPointInView(beanInput, x, y);
        if (!(eventWithin || eventWithin2)) {
            KeyboardUtils.hideKeyboard(this, redPacketCountInput);
        }
    }
}
