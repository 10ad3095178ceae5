/*
 * Builds a bottom pay dialog from one shared layout. initViews looks up every price, balance,
 * auto-pay and button view and routes their clicks to onClick, then initExtraViews lets a subclass
 * trim or fill the layout. Each onResume calls the subclass's refreshData, and the pay button
 * calls its onPayConfirm. The auto-pay tick is the only state this class changes by itself. The
 * opener learns the outcome through the PayCallback given to setPayListener.
 */
package com.solrino.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * Bottom dialog that shows what a paid item costs and the user's balance. It grants nothing by
 * itself: the pay button only hands over to the subclass's onPayConfirm, which orders through its
 * presenter or opens the recharge page.
 */
public abstract class BasePayDialogFragment<P extends BasePresenter> extends BaseMVPDialogFragment<P>
        implements View.OnClickListener {

    /**
     * All found by initViews, so they stay null until onCreateViewExecute has run; touching them
     * earlier throws.
     */
    protected ImageView ivPayTop;
    protected TextView tvContent;
    protected TextView tvChapterPrice;
    protected View llDiscountPrice;
    protected TextView tvDiscountPrice;
    protected TextView tvOriginalPrice;
    protected TextView tvBalance;
    protected View llMemberBenefits;
    protected TextView tvMemberPrivilege;
    protected ImageView ivAutoPay;
    protected TextView tvAutoPay;
    protected ImageView ivAutoPayRule;
    protected View llAutoPayRule;
    protected TextView tvAutoPayRule;
    protected TextView tvPayButton;

    /** Whether the auto-pay row is offered at all. */
    protected boolean showAutoPayOption = true;
    /**
     * Starts false and flips on each tap of the auto-pay icon or its label. initExtraViews draws
     * the icon from it, so a subclass that sets it before the view is built opens the dialog
     * already ticked.
     */
    protected boolean autoPayChecked;
    /** Data handed in through the arguments is shown only once; later refreshes ask the server. */
    protected boolean dismissOnTap = true;
    protected boolean isFirstLoad = true;
    /** Whether the balance covers the price, set by the subclass when it shows the price. */
    protected boolean needsRefresh;
    protected boolean isBalanceEnough;

    /**
     * Null until setPayListener is called; this class never calls it, so whoever reports a result
     * must allow for null.
     */
    protected PayCallback payListener;

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_base_pay, container, false);
        // initViews must come first, because the default initExtraViews sets the auto-pay icon
        // that initViews looks up.
        initViews(view);
        initExtraViews();
        return view;
    }

    /**
     * Each of these ids must exist in the inflated layout. The four views that get a click
     * listener would throw on a null lookup.
     */
    protected void initViews(View view) {
        ivPayTop = (ImageView) view.findViewById(R.id.iv_pay_top);
        tvContent = (TextView) view.findViewById(R.id.tv_pay_content);
        tvChapterPrice = (TextView) view.findViewById(R.id.tv_pay_price);
        llDiscountPrice = view.findViewById(R.id.ll_pay_discount_price);
        tvDiscountPrice = (TextView) view.findViewById(R.id.tv_pay_discount_price);
        tvOriginalPrice = (TextView) view.findViewById(R.id.tv_pay_original_price);
        tvBalance = (TextView) view.findViewById(R.id.tv_pay_balance);
        llMemberBenefits = view.findViewById(R.id.ll_member_benefits);
        tvMemberPrivilege = (TextView) view.findViewById(R.id.tv_pay_member_privilege);
        ivAutoPay = (ImageView) view.findViewById(R.id.iv_auto_pay);
        tvAutoPay = (TextView) view.findViewById(R.id.tv_auto_pay);
        ivAutoPayRule = (ImageView) view.findViewById(R.id.iv_auto_pay_rule);
        llAutoPayRule = view.findViewById(R.id.ll_auto_pay_rule);
        tvAutoPayRule = (TextView) view.findViewById(R.id.tv_auto_pay_rule);
        tvPayButton = (TextView) view.findViewById(R.id.tv_pay_button);
        ivAutoPay.setOnClickListener(this);
        tvAutoPay.setOnClickListener(this);
        ivAutoPayRule.setOnClickListener(this);
        tvPayButton.setOnClickListener(this);
    }

    /** Lets a subclass hide or fill the parts it doesn't use. */
    protected void initExtraViews() {
        // A subclass that overrides this should call super or set the icon itself, or the icon
        // keeps the layout's own image.
        ivAutoPay.setImageResource(autoPayChecked ? R.drawable.pay_check_n : R.drawable.pay_uncheck_n);
    }

    /** Shows the price, balance and button text, from the arguments or the server. */
    protected abstract void refreshData();

    /** The pay button: order if the balance covers the price, else go to recharge. */
    protected abstract void onPayConfirm();

    /**
     * Does nothing by default; it runs when the rule icon is tapped, and a subclass overrides it
     * to react.
     */
    protected void onAutoPayRuleClick() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Run on every return, so the balance is current after a visit to the recharge page.
        refreshData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The icon and its label toggle the same flag, and the icon is redrawn at once. The flag
        // is not sent anywhere here, so the subclass reads it when it orders.
        if (id == R.id.iv_auto_pay || id == R.id.tv_auto_pay) {
            autoPayChecked = !autoPayChecked;
            ivAutoPay.setImageResource(autoPayChecked ? R.drawable.pay_check_n : R.drawable.pay_uncheck_n);
        } else if (id == R.id.iv_auto_pay_rule) {
            onAutoPayRuleClick();
        } else if (id == R.id.tv_pay_button) {
            onPayConfirm();
        }
    }

    /** Shows the member privilege that applies: user type 0 is not a member. */
    protected void updatePayInfo(DataLogin user, String notMemberPrivilegeText, String memberPrivilegeText) {
        // user must not be null, since its type is read first. A null or empty chosen text hides
        // the whole benefits row instead of showing it blank.
        String text = user.getUserType() == 0 ? notMemberPrivilegeText : memberPrivilegeText;
        tvMemberPrivilege.setText(text);
        llMemberBenefits.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setPayListener(PayCallback payListener) {
        this.payListener = payListener;
    }

    /** The page that opened the dialog learns the order's outcome here. */
    public interface PayCallback {
        /**
         * The only method an implementer has to write. onOrderCreated forwards to it, and
         * onOrderFailed forwards to onPayCancel, which does nothing unless overridden.
         */
        void onPayResult(String message, boolean success);

        default void onPayCancel() {
        }

        default void onOrderCreated(String message, boolean success) {
            onPayResult(message, success);
        }

        default void onOrderFailed() {
            onPayCancel();
        }
    }
}
