/*
 * Bottom-sheet dialog for buying a guardian tier from a three-column grid of goods. The arguments
 * carry the content and receiver ids, the source page type and, optionally, preloaded price data.
 * Without preloaded data the presenter is asked to fetch it; updateData then fills in the member
 * text, the balance and the goods list. Tapping a goods item selects it in GoodsAdapter. Tapping
 * pay checks the balance against the member or full price, then either asks the presenter to pay
 * or offers a recharge dialog; the sheet is dismissed right after in both cases. Payment results
 * are forwarded to an optional GuardianPayCallback.
 */
package com.solrino.room.guard.pay;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.bean.data.LiveRoomPriceData;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.decoration.GridSpaceItemDecoration;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.config.FeatureFlags;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * Description: 守护等级渐变面板
 */
public class GuardianGradientPayFragment extends BaseMVPDialogFragment
        implements View.OnClickListener, OnItemEventListener, GuardianPayView {


    public static final String TAG = "GuardianPayDialogFragme";
    private GoodsAdapter goodsAdapter;
    private long contentId;
    private long receiveId;
    private int fromPageType;
    private TextView openVipText;
    private TextView balanceText;
    private TextView memberPrivilegeText;
    private View memberBenefitsView;
    /**
     * Gold from the last updateData that carried user info, or 0 when that info had no statistics.
     */
    private long balance;
    /**
     * Set by updateData from the user type and forced to false when the member feature is off. It
     * decides which price the balance check uses.
     */
    private boolean isMember;
    private TextView guardianGroupTitle;
    private View guardianGroupLine;
    private GuardianPayCallback callback;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through newPresenter so the concrete presenter type is chosen in one place.
        return newPresenter();
    }

    public static GuardianGradientPayFragment newInstance(Bundle bundle) {
        GuardianGradientPayFragment fragment = new GuardianGradientPayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the style to apply.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.solrino.room.R.layout.dialog_guardian_pay,container,false);
        initViews(view);
        loadArguments();
        return view;
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys read as 0.
            contentId = bundle.getLong("contentId");
            receiveId = bundle.getLong("receiveId");
            fromPageType = bundle.getInt("fromPageType");
            LiveRoomPriceData priceData = (LiveRoomPriceData) bundle.getSerializable("LiveRoomPriceData");
            if (priceData != null){
                // Preloaded data is used as is; the else branch asks the presenter for the price
                // data instead.
                updateData(priceData);
            }else {
                ((GuardianPayPresenter) getPresenter()).requestPriceData(contentId, 45);
            }
        }
        // Runs after fromPageType has been read, since visibility depends on it.
        updateGroupViews();
    }

    private void initViews(View view) {
        RecyclerView goodsRecyclerView = view.findViewById(com.solrino.room.R.id.rv_goods_list);
        goodsRecyclerView.setNestedScrollingEnabled(false);
        // Three goods per row, with 6dp gaps converted to pixels.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),3);
        goodsRecyclerView.setLayoutManager(layoutManager);
        int spaceDimension = DensityUtils.dip2px(getContext(), 6);
        goodsRecyclerView.addItemDecoration(new GridSpaceItemDecoration(spaceDimension));
        goodsAdapter = new GoodsAdapter();
        goodsRecyclerView.setAdapter(goodsAdapter);
        // Routes grid item clicks to onItemClick.
        goodsAdapter.setItemEventListener(this);

        view.findViewById(com.solrino.room.R.id.tv_pay).setOnClickListener(this);
        balanceText = (TextView) view.findViewById(com.solrino.room.R.id.tv_account_balance);
        memberPrivilegeText = (TextView) view.findViewById(com.solrino.room.R.id.tv_pay_vip_text);
        openVipText = (TextView) view.findViewById(com.solrino.room.R.id.tv_pay_vip_open);
        memberBenefitsView = view.findViewById(com.solrino.room.R.id.ll_member_benefits);
        memberBenefitsView.setOnClickListener(this);
        guardianGroupTitle = (TextView) view.findViewById(com.solrino.room.R.id.tv_open_guardian_group_title);
        guardianGroupLine = view.findViewById(com.solrino.room.R.id.line_open_guardian_group);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                // -1 and -2 are the platform's MATCH_PARENT and WRAP_CONTENT, so the sheet spans
                // the width at the bottom over a half-dimmed background.
                window.setLayout(-1, -2);
                window.setDimAmount(0.5f);
            }
        }
    }

    protected GuardianPayPresenter newPresenter() {
        return new GuardianPayPresenter();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The sheet is dismissed after submitPayment whether it requested payment or showed the
        // recharge dialog.
        if (vId == com.solrino.room.R.id.tv_pay) {
            submitPayment();
            this.dismiss();
        } else if (vId == com.solrino.room.R.id.ll_member_benefits) {
            SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildVipRechargeUrl());
            this.dismiss();
        }
    }

    /**
     * Does nothing when no goods item is selected.
     */
    private void submitPayment(){
        DataGoods goods = goodsAdapter.getSelectedGoods();
        if (goods != null){
            double price = goods.getPrice();
            Double discount = goods.getDiscount();
            boolean isEnough;
            // Example: balance 80, price 100, discount 80. A member passes and payment is
            // requested; a non-member fails and sees the recharge dialog.
            if (isMember){
               // Members are checked against the discount price, or the full price if the goods
               // carry no discount.
               isEnough = balance >= (discount != null ? discount : price);
            }else {
               isEnough = balance >= price;
            }
            if (isEnough){
                ((GuardianPayPresenter) getPresenter()).requestPayGoods(contentId,receiveId,goods);
            }else {
                CommonDialog payDialog = new CommonDialog(getContext());
                payDialog.setImageType(0).hideContent()
                        .setTitleText(com.solrino.room.R.string.live_tv_balance_low_title)
                        .setConfirmText(com.solrino.room.R.string.go_recharge)
                        .setCancelText(com.solrino.room.R.string.common_cancel)
                        .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirmClick(View v) {
                                // Confirming opens the recharge page through the deep link
                                // builder.
                                SchemeJumpUtil.openUrl(v.getContext(), DeepLinkBuilder.buildChargeUrl(0, 11));
                                Logger.info(TAG, "jumpToUserRechargeActivity");
                            }
                        }).show();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Moves the selection; GoodsAdapter ignores repeated and out-of-range positions.
        goodsAdapter.selectItem(position);
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void updateData(LiveRoomPriceData data) {
        // Null data is ignored, and data arriving after the fragment is detached is only logged,
        // so its views are never touched.
        if (data == null){
            return;
        }
        if (!isAdded()){
            Logger.info(TAG,"updateData, but the fragment is not added");
            return;
        }
        DataLogin userInfo = data.getUserResp();
        String tvOpenVip = data.getMemberPrivilegeText();
        String tvNotOpenVip = data.getNotMemberPrivilegeText();
        if (null != userInfo){
            // User type 1 counts as a member; every other type is treated as a non-member.
            int type = userInfo.getUserType();
            if (type == 1){//是会员，显示开通自己是会员的文案
                openVipText.setVisibility(View.GONE);
                memberPrivilegeText.setText(tvOpenVip);
                isMember = true;
            }else {//用户不是会员，显示开通会员的文案
                openVipText.setVisibility(View.VISIBLE);
                memberPrivilegeText.setText(tvNotOpenVip);
                isMember = false;
            }
            // Set before the list is replaced below, so rows bound from the new list use the
            // matching price layout.
            goodsAdapter.setDiscountMode(isMember);
            DataStaticUserInfo staticUserInfo = userInfo.getStatisticInfo();
            if (staticUserInfo != null){
                // If the response has no user info at all, this block is skipped and the previous
                // balance and member state remain.
                balance = staticUserInfo.getGold();
            }else {
                balance = 0;
            }
            String balanceStr = String.format(ResourceUtils.getString(
                    com.solrino.room.R.string.novel_chapter_pay_balance), NumberFormatUtils.formatNumber(balance));
            balanceText.setText(balanceStr);
        }
        List<DataGoods> goods = data.getGoodsList();
        // Checks item 0 and resets the index together, so the flag and the index agree. A null or
        // empty list keeps the current goods.
        if (goods != null && goods.size() > 0){
            goods.get(0).setRechargeChecked(true);
            goodsAdapter.resetSelection();
            goodsAdapter.setData(goods);
        }

        // With the feature off, member detection is overridden: the benefits entry is hidden, full
        // prices are shown, and the balance check uses the full price.
        if (!FeatureFlags.isMemberEnabled) {
            memberBenefitsView.setVisibility(View.GONE);
            isMember = false;
            goodsAdapter.setDiscountMode(isMember);
        }
    }

    @Override
    public void onPayResult(String payType, boolean isSuccess) {
        // The callback is optional. The waiting dialog is dismissed after forwarding, whether or
        // not a callback is set.
        if (callback != null){
            callback.onPayResult(payType,isSuccess);
        }
        dismissWaitingDialogIfShowing();
    }

    @Override
    public void onPayCancel() {
        if (callback != null){
            callback.onPayCancel();
        }
    }

    public void setCallback(GuardianPayCallback callback) {
        this.callback = callback;
    }

    /**
     * Title and divider are shown only when fromPageType is 6; the null checks cover views that
     * have not been looked up yet.
     */
    private void updateGroupViews(){
        if (guardianGroupTitle != null){
            guardianGroupTitle.setVisibility(fromPageType == 6? View.VISIBLE:View.GONE);
        }
        if (guardianGroupLine != null){
            guardianGroupLine.setVisibility(fromPageType == 6? View.VISIBLE:View.GONE);
        }
    }
}
