/*
 * Runs a bottom dialog for sending one gift repeatedly: tapping the gift image sends one, and
 * tapping one of up to four preset counts sends that many. Each send first checks what is left
 * against what this dialog has already spent, then goes either to a paid gift order or, for
 * backpack items, to BackpackManager. Successful sends raise the shared counters and notify the
 * GiftActionListener. A circular seek bar counts 61 ticks 66 ms apart and closes the dialog at the
 * end; sends restart it, and onDestroy reports the total sent.
 */
package com.solrino.room.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.bean.data.DataComboInfo;
import com.solrino.base.bean.data.DataGiftOrderResp;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataSendBackpackGift;
import com.solrino.base.bean.data.DataVipGIftItem;
import com.solrino.base.bean.response.ResponseGiftOrder;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.Logger;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.library.view.RealCircleImageView;
import com.solrino.room.R;
import com.solrino.room.core.gift.GiftController;
import com.solrino.room.gift.backpack.BackpackChangeListener;
import com.solrino.room.gift.backpack.BackpackManager;
import com.solrino.room.gift.backpack.BackpackSendCallback;
import com.solrino.room.view.CircularSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Arguments must be set through newInstance before onCreate, since readArguments fills the fields
 * from them; setListener and setBackpackListener are optional and every use of either listener is
 * null-checked.
 */
public class LiveDoubleHitFragment extends DialogFragment implements View.OnClickListener {
    public static final String SOURCE_TAG = "Android_LiveDoubleHitFragment";
    private static final String LOG_TAG = "LiveDoubleHitFragment";

    private final static String KEY_GIFT_DATA = "gift_data";
    private final static String KEY_FORBID_COMMENT = "user_is_forbided_comment";
    private final static String KEY_RECEIVE_UID = "receive_uid";
    private final static String KEY_ROOM_ID = "room_id";
    private final static String KEY_ROOM_STATUS = "room_status";
    private final static String KEY_CUR_GOLDS = "cur_golds";
    private final static String KEY_LUN = "lun";
    private final static String KEY_GIFT_NUM = "gift_num";

    private DataGoods goods;
    private boolean isBackpackItem;
    private boolean forbidComment;
    private long receiveUid;
    private long roomId;
    private int roomStatus;
    private long curGolds;
    /**
     * Starts at the passed-in count and grows with every successful send of either kind; minus
     * initialCount it gives how much this dialog has sent, which the balance and stock checks
     * subtract.
     */
    private int giftCount;//总个数，包括自定义数量
    private GiftActionListener listener;
    private BackpackChangeListener backpackListener;

    /**
     * Set in readArguments from GiftController. It picks the preset counts from the combo info
     * list and keeps the dialog open after multi-count sends.
     */
    private boolean useComboList;//连送取非定量的
    private int selectedCount = 1;
    /**
     * Stays -1 until a preset is tapped, then holds the TYPE_ index of the last preset; it is read
     * only for success analytics of multi-count sends.
     */
    private int comboType = -1;

    private int initialCount;//传入的初始个数，不改变
    /**
     * Grows only with single-tap sends and is reported to the listener as the running combo total.
     */
    private int pendingCount;//非固定数额连送成功累计的个数
    /**
     * Includes the passed-in starting count and grows with every successful send; onDestroy
     * reports it.
     */
    private int sentTotal;//送出去成功的个数,最后统计发送给上一层用

    private View rootView;
    private RealCircleImageView hitImage;
    private CircularSeekBar seekBar;
    private TextView countView0, countView1, countView2, countView3;

    /**
     * Packs every value into the arguments Bundle so they survive fragment recreation; the goods
     * object is stored as a Serializable.
     */
    public static LiveDoubleHitFragment newInstance(DataGoods goods, boolean forbidComment,
                                                    long receiveUid, long roomId, int roomStatus, long curGolds, long lun,
                                                    int giftCount) {
        LiveDoubleHitFragment f = new LiveDoubleHitFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_GIFT_DATA, goods);
        args.putBoolean(KEY_FORBID_COMMENT, forbidComment);
        args.putLong(KEY_RECEIVE_UID, receiveUid);
        args.putLong(KEY_ROOM_ID, roomId);
        args.putInt(KEY_ROOM_STATUS, roomStatus);
        args.putLong(KEY_CUR_GOLDS, curGolds);
        args.putLong(KEY_LUN, lun);
        args.putInt(KEY_GIFT_NUM, giftCount);
        f.setArguments(args);
        return f;
    }

    public void setListener(GiftActionListener listener) {
        this.listener = listener;
    }

    public void setBackpackListener(BackpackChangeListener backpackListener) {
        this.backpackListener = backpackListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readArguments must run here so the fields are ready when onCreateView builds the views.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.live_LibraryDialog);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_double_hit, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Anchors the dialog window to the bottom, at full width and the height of its content.
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.live_LibraryAnimFade);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void readArguments() {
        if (null != getArguments()) {
            goods = (DataGoods) getArguments().getSerializable(KEY_GIFT_DATA);
            // VIP gift items are excluded even when they are backpack items, and they take the
            // paid order path instead.
            isBackpackItem = goods instanceof DataBackpackItem &&
                    !(goods instanceof DataVipGIftItem);
            forbidComment = getArguments().getBoolean(KEY_FORBID_COMMENT);
            receiveUid = getArguments().getLong(KEY_RECEIVE_UID);
            roomId = getArguments().getLong(KEY_ROOM_ID);
            roomStatus = getArguments().getInt(KEY_ROOM_STATUS);
            curGolds = getArguments().getLong(KEY_CUR_GOLDS);
            lun = getArguments().getLong(KEY_LUN);
            // A missing count defaults to 1; all four counters start equal, so nothing counts as
            // spent when the dialog opens.
            sentTotal = getArguments().getInt(KEY_GIFT_NUM, 1);
            giftCount = initialCount = pendingCount = sentTotal;

            Logger.debug("checkBalance", "传入的余额：" + curGolds);

            Logger.debug("checkBalance", "已经赠送成功的个数：" + giftCount);
        }

        useComboList = GiftController.getInstance().isComboInfoEnabled();
    }

    private void initViews() {
        countView0 = (TextView) rootView.findViewById(R.id.tv_double_hit_fragment_count0);
        countView1 = (TextView) rootView.findViewById(R.id.tv_double_hit_fragment_count1);
        countView2 = (TextView) rootView.findViewById(R.id.tv_double_hit_fragment_count2);
        countView3 = (TextView) rootView.findViewById(R.id.tv_double_hit_fragment_count3);

        hitImage = (RealCircleImageView) rootView.findViewById(R.id.civ_double_hit);
        seekBar = (CircularSeekBar) rootView.findViewById(R.id.progress_circular);

        // With the combo info list, counts of 1 or less are dropped because a single gift is sent
        // from the image; otherwise the goods' own combo list is used, and it may be null.
        List<Integer> mList = new ArrayList<>();
        if (useComboList && goods.getComboInfoList() != null) {
            for (int i = 0; i < goods.getComboInfoList().size(); i++) {
                DataComboInfo comboInfo = goods.getComboInfoList().get(i);
                if (comboInfo.getNumber() > 0 && comboInfo.getNumber() != 1) {
                    mList.add(comboInfo.getNumber());
                }
            }
        } else {
            if (goods != null) {
                mList = goods.getComboList();
            }
        }

        if (null != mList && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                // Only the first four counts are shown, and a shorter list leaves the remaining
                // views with their layout text. onComboSelected strips the "x" prefix again, so
                // the format must stay.
                if (i == 0) {
                    countView0.setText("x" + mList.get(i));
                } else if (i == 1) {
                    countView1.setText("x" + mList.get(i));
                } else if (i == 2) {
                    countView2.setText("x" + mList.get(i));
                } else if (i == 3) {
                    countView3.setText("x" + mList.get(i));
                }
            }
        }

        hitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single tap is a non-fixed send, so its success adds to pendingCount and
                // reports the running total.
                selectedCount = 1;
                if (goods != null) {
                    if (isBackpackItem) {
                        sendBackpackGift(goods, selectedCount, false);
                    } else {
                        //普通礼物接口调用
                        sendGift((DataGoods) goods, selectedCount, false);
                        StatisticsUtils.onEvent(getContext(), "click_gift_combo");
                    }
                }
            }
        });

        countView0.setOnClickListener(this);
        countView1.setOnClickListener(this);
        countView2.setOnClickListener(this);
        countView3.setOnClickListener(this);
        // Starts the countdown as soon as the views exist, so an untouched dialog closes by
        // itself.
        resetProgress();
    }

    private void playHitAnimation() {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        PropertyValuesHolder pvhAl = PropertyValuesHolder.ofFloat("alpha", 0.7f, 0f);
        ObjectAnimator rectAlpha = ObjectAnimator.ofFloat(hitImage, "alpha", 1f, 0.6f, 1f);

        AnimatorSet animators = new AnimatorSet();
        animators.setDuration(300);
        animators.start();
        animators.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
    }

    /**
     * The parameter giftCount shadows the field, and this.giftCount is the running total. Example:
     * price 10 and curGolds 1000 with 10 sent since opening give preCost 100; choosing 66 costs
     * 660 and leaves 240, so it sends, while 199 costs 1990 and shows the balance prompt.
     */
    private void sendGift(DataGoods giftItem, int giftCount, boolean isFixed) {
        // 选择赠送为0
        if (0 == giftCount) return;

        // The price is cast to long, dropping any fraction, and the int count widens to long in
        // the product.
        long price = (long) giftItem.getPrice();
        long addCost = giftCount * price;
        long preCost = (this.giftCount - this.initialCount) * price;
        long lastCost = curGolds - addCost - preCost;
        Logger.debug("checkBalance", "单个价格：" + price
                + " 选择的数量：" + giftCount
                + " 是否来自固定数额：" + isFixed
                + " 这次将要花费：" + addCost
                + " 已经花费的红豆：" + preCost
                + " 剩余金钱：" + lastCost
        );

        // The balance check runs before the forbid check, so a user short of balance sees that
        // prompt first.
        if (lastCost < 0) {
            if (listener != null) {
                listener.showBalanceNotEnough();
            }
            return;
        }

        if (forbidComment) {
            ToastUtils.showToast(getString(R.string.user_be_forbided_gift));
            return;
        }

        sendComboGift(giftItem, giftCount, isFixed);
    }

    /**
     * Places the order, then restarts or stops the countdown without waiting for the response. A
     * multi-count send without the combo info list closes the dialog once the response arrives.
     * Counters change only when the server reports success.
     */
    private void sendComboGift(final DataGoods giftItem, final int giftCount, final boolean isFixed) {
        final long startTime = System.currentTimeMillis();
        // Stamps the receiver on the item before ordering, so the listener calls receive it.
        giftItem.setGiftReceiverID(receiveUid);
        giftItem.setGiftReceiverName(goods.getGiftReceiverName());
        NetworkManager.getInstance().createGiftOrder(receiveUid, 2, giftCount,
                giftItem.getId(), roomId, SOURCE_TAG, lun, new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleGiftOrder((ResponseGiftOrder) data);
                        if (giftCount > 1 && !useComboList) {
                            dismissDialog();
                        }
                    }

                    @Override
                    public void failure(Throwable exception) {
                        // No toast when roomStatus is 4 or the fragment is detached; getString
                        // needs an attached fragment.
                        if (roomStatus != 4
                                && isAdded()) {
                            ToastUtils.showToast(getString(R.string.toast_send_gift_fail));
                        }
                        long endTime = System.currentTimeMillis();
                        // Reports the failure with its duration and a "300-" prefixed message; a
                        // success is reported the same way with "200-success".
                        EventTracker.getInstance().report(ReportEvent.create(startTime, roomId + "", roomStatus + "", endTime,
                                endTime - startTime, "300-" + exception.getMessage(),
                                ServiceHub.getInstance().getAccountService().getUid(), giftItem.getId() + "",
                                (int) giftItem.getPrice(), giftCount));
                        if (giftCount > 1 && !useComboList) {
                            dismissDialog();
                        }
                    }

                    public void handleGiftOrder(ResponseGiftOrder responseGiftOrder) {
                        if (null != responseGiftOrder && responseGiftOrder.isSuccess()) {
                            // The outer field is named explicitly because the parameter giftCount
                            // shadows it.
                            LiveDoubleHitFragment.this.giftCount += giftCount;
                            DataGiftOrderResp orderResp = responseGiftOrder.getData();
                            if (null != orderResp && orderResp.getGiftProgressResp() != null) {
                                giftItem.setGiftProgressResp(orderResp.getGiftProgressResp());
                            }

                            //这里加了总送出去的个数
                            sentTotal += giftCount;
                            if (listener != null) {
                                listener.onGiftOrderSuccess(BackpackManager.getResponseTime(responseGiftOrder));
                                //礼物的个数
                                if (!isFixed) {
                                    // Single-tap sends accumulate and pass lun, while each fixed
                                    // send reports only its own count with the current time in
                                    // that position.
                                    pendingCount += giftCount;
                                    listener.onGiftClickSend(giftItem, pendingCount, pendingCount, lun, true, false, curGolds, false);
                                } else {
                                    listener.onGiftClickSend(giftItem, giftCount, giftCount, System.currentTimeMillis(), true, false, curGolds, false);
                                }
                            }

                            // Counts above 1 come only from presets, so comboType here holds the
                            // preset just tapped and picks the matching success event.
                            if (giftCount > 1 && null != giftItem) {
                                switch (comboType) {
                                    case TYPE_66:
                                        StatisticsUtils.onEventWithValue(AppContextHolder.getInstance().getContext(), "gift_66_success", giftItem.getId() + "");
                                        break;
                                    case TYPE_199:
                                        StatisticsUtils.onEventWithValue(AppContextHolder.getInstance().getContext(), "gift_199_success", giftItem.getId() + "");
                                        break;
                                    case TYPE_520:
                                        StatisticsUtils.onEventWithValue(AppContextHolder.getInstance().getContext(), "gift_520_success", giftItem.getId() + "");
                                        break;
                                    case TYPE_1314:
                                        StatisticsUtils.onEventWithValue(AppContextHolder.getInstance().getContext(), "gift_1314_success", giftItem.getId() + "");
                                        break;
                                }
                            }

                            long endTime = System.currentTimeMillis();
                            EventTracker.getInstance().report(ReportEvent.create(startTime, roomId + "", roomStatus + "", endTime,
                                    endTime - startTime, "200-success",
                                    ServiceHub.getInstance().getAccountService().getUid(), giftItem.getId() + "",
                                    (int) giftItem.getPrice(), giftCount));
                            ServiceHub.getInstance().getCommonService().onGiftSent(giftItem.getId(), giftItem.getName(), giftItem.getPrice());
                        }
                    }
                });

        //连送
        if (giftCount > 1) {
            // This block runs right after the order is placed, not after its response. Single
            // sends and combo-list sends restart the countdown; other multi-count sends stop it
            // and leave closing to the response callbacks.
            if (useComboList) {
                resetProgress();
            } else {
                seekBar.removeCallbacks(progressRunnable);
            }
        } else {
            resetProgress();
        }
    }

    /**
     * Uses the item's num as stock in place of a balance. Example: num 10 with 3 sent since
     * opening; choosing 66 leaves -59 and stops, while choosing 1 leaves 6 and sends.
     */
    private void sendBackpackGift(DataGoods giftItem, int giftCount, boolean isFixed) {
        if (0 == giftCount || giftItem == null) return;

        // The cast holds because callers reach here only when isBackpackItem is true.
        DataBackpackItem bgiftItem = (DataBackpackItem) giftItem;
        int allCount = bgiftItem.getNum();
        long preCost = this.giftCount - this.initialCount;
        long lastCost = allCount - giftCount - preCost;
        Logger.debug("checkBalance", "剩余总数：" + allCount
                + " 选择的数量：" + giftCount
                + " 是否来自固定数额：" + isFixed
                + " 这次将要花费：" + giftCount
                + " 已经花费的个数：" + preCost
                + " 剩余个数：" + lastCost
        );
        if (lastCost < 0) {
            Logger.debug(LOG_TAG, "backpack send gift insufficient rest");
            // Items with type id 60 get a not-enough toast and close. Others close and ask
            // backpackListener to update only if one is set; without it the dialog stays open and
            // nothing is shown.
            if (bgiftItem.getTypeId() == 60) {
                ToastUtils.showToast(getString(R.string.tip_gift_not_enough));
                dismissDialog();
                return;
            }

            if (null != backpackListener) {
                dismissDialog();
                backpackListener.onUpdate();
            }

            return;
        }

        if (forbidComment) {
            Logger.debug(LOG_TAG, "backpack send gift err : pulled black");
            ToastUtils.showToast(getString(R.string.user_be_forbided_gift));
            return;
        }

        sendBackpackItem(bgiftItem, giftCount, isFixed);
    }

    /**
     * Handles success like the paid path but without the event report and the common-service
     * notice; failure only shows a toast.
     */
    private void sendBackpackItem(final DataBackpackItem giftItem, final int giftCount, final boolean isFixed) {
        BackpackManager.getInstance().sendBackpackGift(
                giftItem,
                giftCount,
                roomId,
                receiveUid,
                SOURCE_TAG,
                lun,
                new BackpackSendCallback() {
                    @Override
                    public void onGiftSent(DataSendBackpackGift dataSendBackpackGift, DataBackpackItem item, int sendCount, long responseTime) {
                        // Same shadowing as the paid path: the outer field takes the count.
                        LiveDoubleHitFragment.this.giftCount += giftCount;
                        //这里加了总送出去的个数
                        sentTotal += giftCount;
                        if (listener != null) {
                            listener.onGiftOrderSuccess(responseTime);
                            //礼物的个数
                            if (!isFixed) {
                                pendingCount += giftCount;
                                listener.onGiftClickSend(giftItem, pendingCount, pendingCount, lun, true, false, curGolds, false);
                            } else {
                                listener.onGiftClickSend(giftItem, giftCount, giftCount, System.currentTimeMillis(), true, false, curGolds, false);
                            }
                        }

                        if (giftCount > 1 && null != giftItem) {
                            switch (comboType) {
                                case TYPE_66:
                                    StatisticsUtils.onEventWithValue(AppContextHolder.getInstance().getContext(), "gift_66_success", giftItem.getId() + "");
                                    break;
                                case TYPE_199:
                                    StatisticsUtils.onEventWithValue(AppContextHolder.getInstance().getContext(), "gift_199_success", giftItem.getId() + "");
                                    break;
                                case TYPE_520:
                                    StatisticsUtils.onEventWithValue(AppContextHolder.getInstance().getContext(), "gift_520_success", giftItem.getId() + "");
                                    break;
                                case TYPE_1314:
                                    StatisticsUtils.onEventWithValue(AppContextHolder.getInstance().getContext(), "gift_1314_success", giftItem.getId() + "");
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onGiftSendFailed(Throwable throwable, DataBackpackItem item, int sendCount) {
                        if (roomStatus != 4
                                && isAdded()) {
                            ToastUtils.showToast(getString(R.string.toast_send_gift_fail));
                        }
                    }
                });

        //连送
        if (giftCount > 1) {
            // A multi-count send without the combo info list closes the dialog at once, before the
            // result arrives, so the callbacks may run after the dialog is gone.
            if (useComboList) {
                resetProgress();
            } else {
                seekBar.removeCallbacks(progressRunnable);
                dismissDialog();
            }
        } else {
            resetProgress();
        }
    }

    /**
     * Restarts the countdown from zero. Any queued tick is removed first so only one chain runs,
     * and the first tick comes after 10 ms. Ticks 0 through 60 run 66 ms apart, so an untouched
     * dialog closes about 4 seconds later.
     */
    private void resetProgress() {
        progress = 0;
        if (seekBar != null) {
            int max = 60;
            seekBar.setMax(max);
            if (progressRunnable != null) {
                seekBar.removeCallbacks(progressRunnable);
            }
            seekBar.postDelayed(progressRunnable, 10);
        }
    }

    /**
     * Does nothing unless the fragment is visible, so later calls after it closes have no effect.
     */
    private void dismissDialog() {
        if (isVisible()) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }

            // The removal commits allowing state loss, so it does not throw after the host state
            // is saved.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Stops the countdown so no tick runs after destruction. It then reports the session to the
     * listener as a copy of the gift with price -1 and sentTotal as its count.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (seekBar != null && progressRunnable != null) {
            seekBar.removeCallbacks(progressRunnable);
        }

        if (listener != null) {
            DataGoods tmpItem = new DataGoods();
            tmpItem.setName(goods.getName());
            tmpItem.setPrice(-1);
            tmpItem.setId(goods.getId());
            tmpItem.setGiftReceiverID(receiveUid);
            tmpItem.setGiftReceiverName(goods.getGiftReceiverName());
            tmpItem.setPic(goods.getPic());
            tmpItem.setIntimacy(goods.getIntimacy());
            listener.onGiftClickSend(tmpItem, sentTotal, 0, lun, false, true, curGolds, false);
        }
    }

    /**
     * Indexes of the four preset views, in view order; they select the analytics event for a
     * successful multi-count send.
     */
    private final int TYPE_66 = 0;
    private final int TYPE_199 = 1;
    private final int TYPE_520 = 2;
    private final int TYPE_1314 = 3;
    /**
     * Read from the arguments and passed unchanged to each order and to the listener for
     * accumulating sends.
     */
    private long lun = 0;

    /**
     * Each preset view logs a click event, then sends the count shown on it as a fixed send.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_double_hit_fragment_count0) {
            if (goods != null) {
                StatisticsUtils.onEventWithValue(AppContextHolder.getInstance().getContext(), "click_gift_66", goods.getId() + "");
            }
            onComboSelected(countView0, TYPE_66);
        } else if (id == R.id.tv_double_hit_fragment_count1) {
            if (goods != null) {
                StatisticsUtils.onEventWithValue(AppContextHolder.getInstance().getContext(), "click_gift_199", goods.getId() + "");
            }
            onComboSelected(countView1, TYPE_199);
        } else if (id == R.id.tv_double_hit_fragment_count2) {
            if (goods != null) {
                StatisticsUtils.onEventWithValue(AppContextHolder.getInstance().getContext(), "click_gift_520", goods.getId() + "");
            }
            onComboSelected(countView2, TYPE_520);
        } else if (id == R.id.tv_double_hit_fragment_count3) {
            if (goods != null) {
                StatisticsUtils.onEventWithValue(AppContextHolder.getInstance().getContext(), "click_gift_1314", goods.getId() + "");
            }
            onComboSelected(countView3, TYPE_1314);
        }
    }

    /**
     * Reads the count back from the view text: "x66" gives 66. The text must be "x" followed by
     * digits, or parseInt throws, and a count of 0 or less sends nothing. Fixed sends report their
     * own count and leave pendingCount alone.
     */
    private void onComboSelected(TextView textView, int type) {
        comboType = type;
        String textViewCount = (String) textView.getText();
        if (!StringUtils.isEmpty(textViewCount)) {
            String replace = textViewCount.replace("x", "");
            if (!StringUtils.isEmpty(replace)) {
                int count = Integer.parseInt(replace);
                if (count > 0) {
                    selectedCount = count;
                    if (goods == null) {
                        return;
                    }

                    if (isBackpackItem) {
                        sendBackpackGift(goods, count, true);
                    } else {
                        sendGift(goods, count, true);
                    }
                }
            }
        }
    }

    /**
     * Next tick to draw; resetProgress resets it and progressRunnable advances it.
     */
    int progress = 0;
    /**
     * Each run draws the current tick, then either schedules the next after 66 ms or, once past
     * 60, closes the dialog.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != seekBar) {
                seekBar.setProgress(progress);
                progress++;
                if (progress <= 60) {
                    seekBar.postDelayed(progressRunnable, 66);
                } else {
                    dismissDialog();
                }
            }
        }
    };
}
