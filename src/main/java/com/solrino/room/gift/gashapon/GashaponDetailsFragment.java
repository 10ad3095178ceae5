/*
 * Shows a fixed-width dialog with the result of a capsule-toy draw from the backpack, offering one
 * or ten more draws, a screenshot share, a jump to the backpack, and close. As an MVP view it
 * hands its arguments to GashaponDetailsPresenter and sends draw requests through it. It receives
 * results through the GashaponDetailsListener callbacks, which fill both detail views and the
 * share card. When a draw finishes, it dismisses itself, posts a backpack refresh event and asks
 * BackpackManager for the gashapon animation, passing a listener that opens a new details dialog
 * with the new result. The giftSent flag decides whether destroying the dialog also removes the
 * send_gift fragment.
 */
package com.solrino.room.gift.gashapon;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseView;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataBackpackGachagoList;
import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.cache.QrCodeGenerator;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.config.FeatureFlags;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.core.holder.GoodsHolder;
import com.solrino.room.core.holder.BackpackRefreshEvent;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.gift.backpack.BackpackManager;
import com.solrino.room.grabmusic.GrabMusicShareDialog;
import com.solrino.room.playback.PlayerFragment;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class GashaponDetailsFragment extends BaseMVPDialogFragment<GashaponDetailsPresenter> implements View.OnClickListener, GashaponDetailsListener {

    private static String TAG = "GashaponDetailsFragment";

    /**
     * Keys for the bundle built in newInstance; the whole bundle is handed to the presenter's
     * initData in bindPrices.
     */
    public static final String ARG_ITEM = "data_bckpack_item";
    public static final String ARG_GACHAGO_LIST = "data_backpack_gachago_list";
    public static final String ARG_ROOM_ID = "room_id";


    private View rootView;
    private TextView takeOnePriceView;
    private TextView takeTenPriceView;
    private TextView lookPackageView;

    /**
     * Both detail views receive the same result in every draw callback: showDetail for a single
     * draw, showList for ten.
     */
    private GashaponDetailsView detailView;
    private GashaponDetailsView detailViewCopy;


    private ImageView avatarView;
    private ImageView logoView;
    private TextView userNameView;
    private TextView shareTitleView;
    private TextView shareContentView;

    /**
     * Set to 1 or 10 by the draw buttons just before a draw is requested.
     */
    private int drawCount;
    private int lastDrawCount;

    private GrabMusicShareDialog screenshotDialog;

    /**
     * 扭蛋已完成时为true，此时销毁不移除送礼弹窗
     */
    private boolean giftSent;


    @Override
    protected GashaponDetailsPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * createPresenter delegates here, so a subclass can override this to supply another presenter.
     */
    protected GashaponDetailsPresenter newPresenter() {
        return new GashaponDetailsPresenter();
    }


    /**
     * The item and the result list go into the bundle as Serializable values; the room id is
     * stored as a long.
     */
    public static GashaponDetailsFragment newInstance(DataBackpackItem mDataItem, DataBackpackGachagoList backpackGachagoList, long mRoomId) {
        GashaponDetailsFragment fragment = new GashaponDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(GashaponDetailsFragment.ARG_ITEM, mDataItem);
        bundle.putSerializable(GashaponDetailsFragment.ARG_GACHAGO_LIST, backpackGachagoList);
        bundle.putLong(GashaponDetailsFragment.ARG_ROOM_ID, mRoomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);

    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gashapon_details, container, false);
        // Views are bound before prices because bindPrices writes into the price views found
        // there.
        bindViews(rootView);
        bindPrices();
        return rootView;
    }

    /**
     * initData runs first, so the presenter has the arguments before it is asked for the item. The
     * ten-draw price multiplies before truncating: if getPrice returns 1.5, the single price shows
     * 1 and the ten price shows 15, not 10.
     */
    private void bindPrices() {
        getPresenter().initData(getArguments());
        DataBackpackItem item = getPresenter().getBackpackItem();
        long takeOnePrice = (long) item.getPrice();
        long takeTenPrice = (long) (item.getPrice() * 10);
        takeOnePriceView.setText(String.valueOf(takeOnePrice));
        takeTenPriceView.setText(String.valueOf(takeTenPrice));
    }

    private void bindViews(View rootView) {
        rootView.findViewById(R.id.close).setOnClickListener(this);
        rootView.findViewById(R.id.share_gashapon).setOnClickListener(this);
        rootView.findViewById(R.id.ll_take_one).setOnClickListener(this);
        rootView.findViewById(R.id.ll_take_ten).setOnClickListener(this);
        takeOnePriceView = (TextView) rootView.findViewById(R.id.take_one_price);
        takeTenPriceView = (TextView) rootView.findViewById(R.id.take_ten_price);
        lookPackageView = (TextView) rootView.findViewById(R.id.look_package);
        lookPackageView.setOnClickListener(this);

        detailView = (GashaponDetailsView) rootView.findViewById(R.id.view_gashapon_detail);
        detailViewCopy = (GashaponDetailsView) rootView.findViewById(R.id.view_gashapon_detail_copy);

        avatarView = (ImageView) rootView.findViewById(R.id.iv_avatar);
        logoView = (ImageView) rootView.findViewById(R.id.iv_logo);
        userNameView = (TextView) rootView.findViewById(R.id.tv_user_name);
        shareTitleView = (TextView) rootView.findViewById(R.id.tv_share_title);
        shareContentView = (TextView) rootView.findViewById(R.id.tv_content);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity ctx = getActivity();
        Window window = getDialog().getWindow();
        if (window != null && ctx != null) {
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.LibraryAnimScale);
            // A fixed 333dp wide window, as tall as its content, with a light 0.3 dim behind it.
            window.setLayout(DensityUtils.dip2px(getContext(), 333f), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0.3F);
        }
    }

    /**
     * Only the two portrait constants count; any other requested orientation, including
     * unspecified or plain sensor, gives false. Requires the fragment to be attached, since
     * getActivity() is dereferenced.
     */
    public boolean isPortrait() {
        return getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "GashaponDetailsFragment onDestroy");
        // 未完成扭蛋时一并移除送礼弹窗
        removeSendGiftFragment();
        // Unregistering only when registered avoids handing EventBus a subscriber it does not
        // know.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void removeSendGiftFragment() {
        if (giftSent) {
            return;
        }
        Fragment fragment = getFragmentManager().findFragmentByTag("send_gift");
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.remove(fragment);
            // commitAllowingStateLoss is used because onDestroy can run after the activity has
            // saved its state, where a plain commit throws IllegalStateException.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            // 关闭
            dismiss();
        } else if (id == R.id.share_gashapon) {
            Logger.info(TAG, "用户点击了炫耀一下");
            showScreenshotDialog();
        } else if (id == R.id.ll_take_one) {
            // 再扭一次
            HashMap<String, String> param = new HashMap<>();
            // The same gacha_id parameter goes to both the stats event and the analytics report
            // before the one-draw request.
            param.put("gacha_id", String.valueOf(getPresenter().getBackpackItem().getItemId()));
            StatisticsUtils.onEvent(getActivity(), "click_onemore_giftniudan", param);
            AnalyticsManager.getInstance().builder("pay_gold",
                    "click_onemore_giftniudan").setType("1")
                    .setPageId("live_room").setExtras(param).report();
            Logger.info(TAG, "用户点击了再扭一次");
            drawCount = 1;
            getPresenter().requestGashapon(drawCount);
        } else if (id == R.id.ll_take_ten) {
            // 再扭十次
            HashMap<String, String> param = new HashMap<>();
            param.put("gacha_id", String.valueOf(getPresenter().getBackpackItem().getItemId()));
            StatisticsUtils.onEvent(getActivity(), "click_tenmore_giftniudan", param);
            AnalyticsManager.getInstance().builder("default",
                    "click_tenmore_giftniudan").setType("1")
                    .setPageId("live_room").setExtras(param).report();
            Logger.info(TAG, "用户点击了再扭十次");
            drawCount = 10;
            getPresenter().requestGashapon(drawCount);
        } else if (id == R.id.look_package) {
            // 查看背包
            Logger.info(TAG, "用户点击了查看背包");
            // The room screen takes priority over the player; if neither tag is found, the click
            // does nothing and this dialog stays open.
            FragmentManager fm = getFragmentManager();
            RoomFragment roomFragment = (RoomFragment) fm.findFragmentByTag("roomFragment");
            PlayerFragment playerFragment = (PlayerFragment) fm.findFragmentByTag("PlayerFragment");
            if (roomFragment != null) {
                dismiss();
                // 打开背包tab
                GiftListFragment.currentTabId = R.id.rb_backpack_tab_title;
                roomFragment.onGiftClick();

            } else if (playerFragment != null) {
                dismiss();
                // 打开背包tab
                playerFragment.showGiftListFragment();
            }
        }
    }

    @Override
    public void onOneDrawResult(DataBackpackGachagoList backpackGachagoList) {
        // Ignores results that arrive when the views were never bound.
        if (detailView == null) {
            return;
        }
        detailView.showDetail(backpackGachagoList);
        detailViewCopy.showDetail(backpackGachagoList);
        bindShareInfo(backpackGachagoList.getShareResp());
    }

    @Override
    public void onTenDrawResult(DataBackpackGachagoList backpackGachagoList) {
        if (detailView == null) {
            return;
        }
        detailView.showList(backpackGachagoList);
        detailViewCopy.showList(backpackGachagoList);
        bindShareInfo(backpackGachagoList.getShareResp());
    }


    @Override
    public void onDrawFinished(DataBackpackGachagoList backpackGachagoList) {
        // Set before dismiss so that when this fragment is destroyed, removeSendGiftFragment
        // leaves the send-gift fragment alone.
        giftSent = true;
        dismiss();
        // Checked after dismiss; without an activity, neither the refresh event nor the animation
        // is started.
        if (getActivity() == null) {
            return;
        }
        EventBus.getDefault().post(new BackpackRefreshEvent());
        // The flag chooses between an animation started from the whole backpack item and one
        // chosen by its gacha level; both receive a BackpackFinishListener carrying the new result
        // list.
        if (FeatureFlags.useBackpackItemAnim) {
            BackpackManager.getInstance().showGashaponAnim(getActivity(), getPresenter().getBackpackItem(), new BackpackFinishListener(backpackGachagoList));
        } else {
            BackpackManager.getInstance().showGashaponAnimById(getActivity(), getPresenter().getBackpackItem().getGachaLevel(), new BackpackFinishListener(backpackGachagoList));
        }
    }

    @Override
    public void onNotEnoughBalance() {
        showBuyDialog(getString(R.string.member_gacha_notify_msg));
    }

    /**
     * Confirm opens the buy page from DeepLinkBuilder and then closes the dialog; nothing is shown
     * when the fragment has no context.
     */
    private void showBuyDialog(String msg) {
        Context context = getContext();
        if (context != null) {
            CommonDialog dialog = new CommonDialog(context);
            dialog.setConfirmText(getString(R.string.buy));
            dialog.setMessage(msg);
            dialog.hideTitle();
            dialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.getBuyUrl());
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.info(TAG, "GashaponDetailsFragment onDetach");
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        Logger.info(TAG, "GashaponDetailsFragment onDismiss");
    }

    /**
     * Holds the draw result so that when onFinish runs, a new details dialog opens for the same
     * item and room, read from this fragment's presenter even though this dialog has already been
     * dismissed.
     */
    class BackpackFinishListener implements GashaponAnimFragment.OnFinishListener {

        DataBackpackGachagoList backpackList;

        public BackpackFinishListener(DataBackpackGachagoList backpackList) {
            this.backpackList = backpackList;
        }

        @Override
        public void onFinish(FragmentActivity context) {
            if (context == null) {
                Logger.info(TAG, "showGashaponAnimFragment context is null");
                return;
            }
            BackpackManager.getInstance().showGashaponDetails(context, getPresenter().getBackpackItem(), backpackList, getPresenter().getRoomId());
        }
    }

    private void showScreenshotDialog() {
        // Created once and reused, built from the ll_screenshot view of this layout; the data,
        // request code and dismiss listener are set again on every show.
        if (screenshotDialog == null) {
            screenshotDialog = new GrabMusicShareDialog(getActivity(), rootView.findViewById(R.id.ll_screenshot));
        }
        // hashCode gives this fragment instance its own request code.
        screenshotDialog.setData(getPresenter().getRoomId(), 0).setRequestCode(hashCode());
        screenshotDialog.setShareDismissListener(new GrabMusicShareDialog.ShareDismissListener() {
            @Override
            public void onDismiss() {
                screenshotDialog.dismiss();
            }
        });
        screenshotDialog.show();
    }

    /**
     * The QR code is generated 67dp square, and only when the feature flag is on. Without login
     * data the method returns early, leaving the avatar and name from any earlier call unchanged.
     */
    private void bindShareInfo(DataBackpackGachagoList.ShareRespBean shareResp) {
        shareTitleView.setText(shareResp.getShareTitle());
        shareContentView.setText(shareResp.getShareContext());
        if (FeatureFlags.shareQrCodeEnabled) {
            int width = DensityUtils.dip2px(getActivity(), 67f);
            Bitmap qrcBmp = QrCodeGenerator.createQrCode(shareResp.getRqCodeUrl(), width, width, null);
            logoView.setImageBitmap(qrcBmp);
        }
        DataLogin login = ServiceHub.getInstance().getAccountService().getLoginData();
        if (login == null) {
            return;
        }
        ImageLoader.loadAvatar(login.getAvatar(), avatarView);
        userNameView.setText(login.getNickname());
    }

    /**
     * Forwards the venue goods from the result as a GoodsHolder event; a null list or null goods
     * posts nothing.
     */
    @Override
    public void onDrawVenueGoods(DataBackpackGachagoList dataBackpackGachagoList) {
        if (dataBackpackGachagoList != null) {
            DataGoods venueGoods = dataBackpackGachagoList.getVenueGoodsResp();
            if (venueGoods != null) {
                EventBus.getDefault().post(new GoodsHolder(venueGoods));
            }
        }
    }


    @Override
    public String getCurrentPageId() {
        return "Android_RoomFragment";
    }

    /**
     * The presenter gets this fragment as its view.
     */
    @Override
    protected BaseView getUI() {
        return this;
    }
}
