/*
 * Bottom-anchored dialog that lists guardian goods in a three-column grid and buys the selected
 * one with gold. Price data comes from the arguments or, when absent, is requested through the
 * presenter. updateData then fills the member texts, the gold balance and the goods list, and sets
 * isMember and goldBalance, which submitPayment later reads to choose between asking the presenter
 * to buy and offering a recharge. Purchase outcomes come back through onPayResult and onPayCancel
 * and are forwarded to the GuardianPayCallback. initViews must run before loadData because
 * updateData writes into the views it finds.
 */
package com.solrino.kilanovel.tabme.guard.pay;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solrino.config.AppFeatureFlags;
import com.solrino.app.SchemeUrls;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.bean.data.LiveRoomPriceData;
import com.solrino.base.log.AppLogger;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.utils.JumpUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.base.view.decoration.GridSpaceItemDecoration;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class GuardianGradientPayFragment extends BaseMVPDialogFragment
        implements View.OnClickListener, OnItemEventListener, GuardianPayUI {

    public static final String TAG = "GuardianPayDialogFragme";
    private View benefitsView;

    private GoodsAdapter goodsAdapter;

    private TextView balanceText;
    private TextView memberPrivilegeText;
    private TextView openVipText;

    private long contentId;
    private long receiveId;

    private long goldBalance;

    private GuardianPayCallback payCallback;

    /**
     * True only when the user type is 1 and the member feature flag is on; it selects the
     * discounted price in submitPayment and is passed to the adapter.
     */
    private boolean isMember;

    /**
     * Delegates to newPresenter, which a subclass may override; what it returns must be a
     * GuardianPayPresenter because this class casts getPresenter() to that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static GuardianGradientPayFragment newInstance(Bundle bundle) {
        GuardianGradientPayFragment fragment = new GuardianGradientPayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_guardian_pay, container, false);
        initViews(rootView);
        loadData();
        return rootView;
    }

    private void loadData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Absent keys read as 0 and are passed unchanged to the presenter calls.
            contentId = arguments.getLong("contentId");
            receiveId = arguments.getLong("receiveId");
            LiveRoomPriceData priceData = (LiveRoomPriceData) arguments.getSerializable("LiveRoomPriceData");
            if (priceData != null) {
                updateData(priceData);
            } else {
                ((GuardianPayPresenter) getPresenter()).queryPriceData(contentId, 45);
            }
        }
    }

    private void initViews(View rootView) {
        RecyclerView goodsListView = (RecyclerView) rootView.findViewById(R.id.rv_goods_list);
        goodsListView.setNestedScrollingEnabled(false);
        goodsListView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Puts a 6 dp gap between cells, converted to pixels for the current display.
        goodsListView.addItemDecoration(new GridSpaceItemDecoration(DensityUtils.dpToPx(getContext(), 6f)));
        goodsAdapter = new GoodsAdapter();
        goodsListView.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(this);

        rootView.findViewById(R.id.tv_pay).setOnClickListener(this);
        balanceText = (TextView) rootView.findViewById(R.id.tv_account_balance);
        memberPrivilegeText = (TextView) rootView.findViewById(R.id.tv_pay_vip_text);
        openVipText = (TextView) rootView.findViewById(R.id.tv_pay_vip_open);
        benefitsView = rootView.findViewById(R.id.ll_member_benefits);
        benefitsView.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The dialog is anchored to the bottom at full width and content height, with the
                // background dimmed by half.
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setDimAmount(0.5f);
            }
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected GuardianPayPresenter newPresenter() {
        return new GuardianPayPresenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The dialog closes right after submitPayment, whether a purchase was started or the
        // low-balance prompt opened; the purchase outcome arrives later through onPayResult.
        if (id == R.id.tv_pay) {
            submitPayment();
            dismiss();
        } else if (id == R.id.ll_member_benefits) {
            JumpUtils.jump(getContext(), SchemeUrls.getMemberCenterUrl());
            dismiss();
        }
    }

    private void submitPayment() {
        boolean canAfford = false;
        // With no goods selected, nothing is charged and no prompt appears.
        DataGoods goods = goodsAdapter.getSelectedGoods();
        if (goods != null) {
            double price = goods.getPrice();
            // getDiscount returns a boxed Double, so a member is checked against the full price
            // if the goods carry no discount.
            Double discountPrice = goods.getDiscount();
            // Members are checked against the discount when one is present. Example: balance 90,
            // price 100, discount 80 gives 90 >= 80 for a member, so the purchase starts, but 90 <
            // 100 for anyone else, so the recharge prompt appears. The long balance is widened to
            // double for the comparison.
            if (isMember) {
                canAfford = goldBalance >= (discountPrice != null ? discountPrice : price);
            } else {
                canAfford = goldBalance >= price;
            }
            if (canAfford) {
                ((GuardianPayPresenter) getPresenter()).buyGuardianGoods(contentId, receiveId, goods);
            } else {
                // Confirming opens the recharge page; cancelling only closes the prompt.
                new ConfirmDialog(getContext()).setType(0)
                        .setDefaultStyle().setTitle(R.string.live_tv_balance_low_title)
                        .setConfirmText(R.string.go_recharge).setCancelText(R.string.common_cancel)
                        .setConfirmListener(new ConfirmDialog.ConfirmClickListener() {
                            @Override
                            public void onConfirmClick(View v) {
                                JumpUtils.jump(v.getContext(), SchemeUrls.getRechargeUrl(0L, 11));
                                AppLogger.debug(TAG, "jumpToUserRechargeActivity");
                            }
                        }).show();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter tracks the checked item, and submitPayment asks it for the selection.
        goodsAdapter.selectItem(position);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void updateData(LiveRoomPriceData priceData) {
        if (priceData != null) {
            // Data that arrives after the fragment is removed is logged and dropped.
            if (!isAdded()) {
                AppLogger.debug(TAG, "updateData, but the fragment is not added");
                return;
            }
            DataLogin currentUser = priceData.getUserResp();
            String memberPriv = priceData.getMemberPrivilegeText();
            String noMemberPriv = priceData.getNotMemberPrivilegeText();
            // Without user info, isMember and goldBalance keep their previous values, which start
            // as false and 0.
            if (currentUser != null) {
                if (currentUser.getUserType() == 1) {
                    openVipText.setVisibility(View.GONE);
                    memberPrivilegeText.setText(memberPriv);
                    isMember = true;
                } else {
                    openVipText.setVisibility(View.VISIBLE);
                    memberPrivilegeText.setText(noMemberPriv);
                    isMember = false;
                }
                goodsAdapter.setMember(isMember);
                DataStaticUserInfo userStatInfo = currentUser.getStatisticInfo();
                // Reset before reading, so missing statistics show and count as 0 gold rather than
                // an earlier balance.
                goldBalance = 0;
                if (userStatInfo != null) {
                    goldBalance = userStatInfo.getGold();
                }
                balanceText.setText(String.format(ResourceUtils.getString(R.string.novel_chapter_pay_balance),
                        CountFormatUtils.formatCount(goldBalance)));
            }

            List<DataGoods> goodsList = priceData.getGoodsList();
            // The first goods is marked checked and the adapter's checked position is reset before
            // the new list is set, so each refresh starts with the first item selected. An empty
            // or null list leaves the old goods in place.
            if (null != goodsList && goodsList.size() > 0) {
                DataGoods firstItem = goodsList.get(0);
                firstItem.setRechargeChecked(true);
                goodsAdapter.resetCheckedPosition();
                goodsAdapter.setData(goodsList);
            }
            // Runs after the user block, so with members disabled the benefits row is hidden and
            // even a type 1 user is checked against the full price.
            if (!AppFeatureFlags.memberEnabled) {
                benefitsView.setVisibility(View.GONE);
                isMember = false;
                goodsAdapter.setMember(isMember);
            }
        }
    }

    /**
     * The waiting dialog is closed whether or not a callback is set.
     */
    @Override
    public void onPayResult(String message, boolean payResult) {
        if (payCallback != null) {
            payCallback.onResult(message, payResult);
        }
        dismissWaitingDialogIfShowing();
    }

    @Override
    public void onPayCancel() {
        if (payCallback != null) {
            payCallback.onCancel();
        }
    }

    /**
     * Must be set before a purchase finishes, or its result is dropped.
     */
    public void setPayCallback(GuardianPayCallback payCallback) {
        this.payCallback = payCallback;
    }
}
