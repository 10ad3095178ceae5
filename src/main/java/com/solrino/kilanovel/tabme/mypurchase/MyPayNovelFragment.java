/*
 * Shows the novels the user has paid for through the shared list fragment base, and adds a
 * tappable auto-pay rule line below the list that opens a bottom-anchored dialog.
 * NovelPurchasePresenter drives paging through refresh and loadNextPage and pushes results back
 * with showNovels for a fresh page and appendNovels for later ones. PaidNovelAdapter calls the
 * MyPayNovelView methods on taps: a row opens the reader, the auto-pay button goes to the
 * presenter, and onAutoPayCancelled updates one row in place. Several methods cast getPresenter
 * and getAdapter, so both factories must keep returning these types.
 */
package com.solrino.kilanovel.tabme.mypurchase;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.reading.NovelReaderLauncher;
import com.solrino.novel.reading.ScreenUtils;

import java.util.List;

public class MyPayNovelFragment extends BaseListMVPFragment implements MyPayNovelView {
    public static final String TAG = "Android_MyPayNovelFragment";
    /**
     * Built on the first showRuleDialog call and reused afterwards, so its text is fixed from that
     * moment.
     */
    private Dialog ruleDialog;

    @Override
    protected BasePresenter createPresenter() {
        return createNovelPresenter();
    }

    @Override
    protected BaseListView createListUI() {
        return this;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createNovelAdapter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The base fragment's own title bar is hidden; MyPurchaseActivity, which hosts this
        // fragment as a tab, supplies the page title.
        titleBar.setVisibility(View.GONE);
        TextView tvRule = new TextView(getContext());
        tvRule.setText(R.string.novel_auto_pay_rule);
        tvRule.setTextColor(Color.parseColor("#989F9B"));
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_novel_pay_rule);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvRule.setCompoundDrawables(null, null, drawable, null);
        tvRule.setCompoundDrawablePadding(ScreenUtils.dip2px(getContext(), 5.0F));
        int padding = DensityUtils.dip2px(getContext(), 12.0F);
        // 12 dp on the left, top and right, with 14 dp below.
        tvRule.setPadding(padding, padding, padding, DensityUtils.dip2px(getContext(), 14.0F));
        // addBottomView comes from the base list fragment; the text view is sized to its own
        // content.
        addBottomView(tvRule, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRuleDialog();
            }
        });
    }

    @Override
    protected void onAfterCreateView(ViewGroup contentView, Bundle savedInstanceState) {
        // Runs after the base has created recyclerView and the adapter, both of which must exist
        // to be registered.
        bindExposureTarget(recyclerView, getAdapter());
    }

    private void showRuleDialog() {
        if (ruleDialog == null) {
            ruleDialog = new Dialog(getContext(), R.style.live_LibraryDialog);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_novel_auto_pay_rule, null);
            // The rule is read from the presenter only here, while building the dialog the first
            // time; later changes to it are not shown.
            String rule = ((NovelPurchasePresenter) getPresenter()).getAutoPayRule();
            TextView tvRule = view.findViewById(R.id.rule_tv);
            // Width is the screen width less 24 dp, e.g. at density 3 a 1080 px screen gives 1080
            // - 72 = 1008 px.
            tvRule.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 24.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
            // An empty or null rule leaves whatever text the dialog layout defines.
            if (!TextUtils.isEmpty(rule)) {
                tvRule.setText(rule);
            }
            ruleDialog.setContentView(view);
            ruleDialog.setCancelable(true);
            ruleDialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = ruleDialog.getWindow();
            // getWindow can return null, in which case the dialog keeps its default placement.
            if (null != dialogWindow) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.BOTTOM);
                // With bottom gravity, y lifts the dialog 34 dp above the screen's bottom edge.
                lp.y = ScreenUtils.dip2px(getContext(), 34.0F);
                dialogWindow.setAttributes(lp);
            }
        }
        ruleDialog.show();
    }

    protected PaidNovelAdapter createNovelAdapter() {
        return new PaidNovelAdapter(this);
    }

    @Override
    public void onLoadMore() {
        ((NovelPurchasePresenter) getPresenter()).loadNextPage();
    }

    @Override
    public void onRefresh() {
        ((NovelPurchasePresenter) getPresenter()).refresh();
    }

    protected NovelPurchasePresenter createNovelPresenter() {
        return new NovelPurchasePresenter();
    }

    @Override
    public void showNovels(List<DataNovelDetailWithUserInfo> list) {
        // Both branches clear the adapter first, so a null list just empties it; only a non-null
        // list, even an empty one, is set and triggers doExtraExposure, which is told whether this
        // was the first page.
        if (list == null) {
            ((PaidNovelAdapter) getAdapter()).clear();
        } else {
            ((PaidNovelAdapter) getAdapter()).clear();
            ((PaidNovelAdapter) getAdapter()).setItems(list);
            doExtraExposure(((NovelPurchasePresenter) getPresenter()).isFirstPage());
        }
    }

    @Override
    public void appendNovels(List<DataNovelDetailWithUserInfo> list) {
        ((PaidNovelAdapter) getAdapter()).addAll(list);
    }

    @Override
    public void onAutoPayClick(View view, int position, DataNovelDetailWithUserInfo novel) {
        ((NovelPurchasePresenter) getPresenter()).openNovel(view, position, novel);
    }

    @Override
    public void onItemClick(View view, int position, DataNovelDetailWithUserInfo novel) {
        // Opens the reader directly, without the presenter, passing this fragment's TAG along with
        // the novel's type and id.
        NovelReaderLauncher.openNovelWithProgress(getContext(), novel.getNovelType(), novel.getNovelId(), TAG, false);
    }

    @Override
    public void onAutoPayCancelled(int position) {
        ((PaidNovelAdapter) getAdapter()).cancelAutoPay(position);
    }
}
