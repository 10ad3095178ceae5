/*
 * Lists the user's honors with a checkbox each, so the user can choose which ones to display, up
 * to a limit. Paging and refresh go to HonorListPresenter. The presenter pushes rows through
 * showHonors and appendHonors, and the limit and rules through showHonorData. HonorAdapter reports
 * each checkbox change through showCount. A header holds the title bar with a rules button and the
 * limit text. The bottom save button hands the adapter's checked honors to deleteHonors, and
 * onDeleteSuccess closes the screen.
 */
package com.solrino.person.edit.honor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.TitleBar;
import com.solrino.person.R;
import com.solrino.base.bean.data.DataHonorList;

import java.util.List;

public class EditHonorActivity extends BaseListMVPActivity implements HonorListView {

    /**
     * Null until showHonorData runs; while null, the rule dialog keeps the layout's own text.
     */
    private List<String> honorRules;
    private Dialog ruleDialog;
    private CommonDialog membershipDialog;
    private TextView limitText;
    /**
     * Zero until showHonorData runs; used for both limit slots of the header text.
     */
    private int limitNum;


    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return newAdapter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, EditHonorActivity.class);
        context.startActivity(intent);
    }

    protected HonorAdapter newAdapter() {
        return new HonorAdapter(this);
    }


    protected HonorListPresenter newPresenter() {
        return new HonorListPresenter();
    }


    @Override
    public void onLoadMore() {
        ((HonorListPresenter) getPresenter()).loadNextPage();
    }

    @Override
    public void onRefresh() {
        ((HonorListPresenter) getPresenter()).refresh();
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.honor_edit_empty_text;
    }

    @Override
    protected BaseListView createView() {
        return this;
    }

    @Override
    protected void onViewCreated() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View headerView = inflater.inflate(R.layout.honor_header, null, false);
        limitText = (TextView) headerView.findViewById(R.id.limit_tv);
        // The title bar inside the header is the one shown and given the rules button.
        titleBar = (TitleBar) headerView.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTiteTextView(getString(R.string.user_info_honor));
        titleBar.setRightTextView(getString(R.string.my_question_rule));
        titleBar.setShowRight(View.VISIBLE);
        titleBar.setRightOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showRuleDialog();

            }
        });
        addTopView(headerView);

        // The empty view's clickable text opens the same rule dialog as the title bar.
        TextView emptyTv = (TextView) emptyView.findViewById(R.id.empty_tv_clickable);
        emptyTv.setVisibility(View.VISIBLE);
        emptyTv.setText(R.string.how_to_get_honor);
        emptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showRuleDialog();

            }
        });

        View bottomView = inflater.inflate(R.layout.honor_bottom, null, false);
        bottomView.findViewById(R.id.save_tv).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Nothing is sent before an adapter exists.
                if (getAdapter() == null) {
                    return;
                }
                List<UserHonorResp> dataList = ((HonorAdapter) getAdapter()).getDataList();
                // Shows a toast and stops when there is no list, or when it is empty and the
                // activity is still alive.
                if (dataList == null || dataList.size() <= 0 && !isActivityDestoryed()) {
                    showToast(R.string.honor_edit_empty_text);
                    return;
                }
                ((HonorListPresenter) getPresenter()).deleteHonors(((HonorAdapter) getAdapter()).getCheckedHonors());
            }
        });

        addBottomView(bottomView);
    }

    @Override
    public void showHonors(List<UserHonorResp> honorRespList) {

        // An empty or null result still clears, so old rows don't remain.
        if (honorRespList == null || honorRespList.size() == 0) {
            ((HonorAdapter) getAdapter()).clear();
            return;
        }
        ((HonorAdapter) getAdapter()).clear();
        ((HonorAdapter) getAdapter()).setData(honorRespList);
    }

    @Override
    public void showHonorData(DataHonorList data) {

        if (data == null) {
            return;
        }
        // Kept for buildRuleText each time the rule dialog opens.
        honorRules = data.getHonorRule();

        this.limitNum = data.getLimitNum();

        // Server's display count, shown before any checkbox is touched.
        int displayNum = data.getDisplayNum();

        ((HonorAdapter) getAdapter()).setMaxChecked(limitNum);

        // The format takes limit, count, limit; with limit 5 and 2 displayed it gets 5, 2, 5.
        String limitInfo = String.format(getString(R.string.user_info_honor_limit), limitNum, displayNum, limitNum);

        limitText.setText(limitInfo);
    }

    @Override
    public void appendHonors(List<UserHonorResp> honorRespList) {
        // A null page adds nothing.
        if (honorRespList != null) {
            ((HonorAdapter) getAdapter()).addAll(honorRespList);
        }
    }

    @Override
    public void showCount(int checkedNum) {
        // Same text as in showHonorData, with the live checked count in place of the server's
        // count.
        String limitInfo = String.format(getString(R.string.user_info_honor_limit), limitNum, checkedNum, limitNum);
        limitText.setText(limitInfo);
    }

    private void showRuleDialog() {
        // The dialog is built once and reused; its rule text is refreshed on every open.
        if (ruleDialog == null) {
            ruleDialog = new Dialog(this, R.style.live_LibraryDialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_honor_rule, null);
            TextView textView = (TextView) view.findViewById(R.id.rule_tv);
            // The rule text spans the screen width minus 24dp.
            textView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.getScreenWidth(this)
                    - DensityUtils.dip2px(this, 24.0F), LinearLayout.LayoutParams.WRAP_CONTENT));
            ruleDialog.setContentView(view);
            ruleDialog.setCancelable(true);
            ruleDialog.setCanceledOnTouchOutside(true);
            Window window = ruleDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // Pins the dialog to the top, 43dp down.
                window.setGravity(Gravity.TOP);
                int margin = DensityUtils.dip2px(this, 43.0F);
                params.y = margin;
                window.setAttributes(params);
            }
        }
        CharSequence ruleText = buildRuleText();
        // An empty rule list keeps whatever text the dialog showed before.
        if (!TextUtils.isEmpty(ruleText)) {
            ((TextView) ruleDialog.findViewById(R.id.rule_tv)).setText(ruleText);
        }
        ruleDialog.show();
    }

    private CharSequence buildRuleText() {
        // Returns null for a missing or empty list.
        if (honorRules != null && honorRules.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            int size = honorRules.size();
            for (int i = 0; i < size; i++) {
                stringBuilder.append(honorRules.get(i));
                // Rules are joined by newlines with none after the last, so ["A", "B"] gives
                // "A\nB".
                if (i < size - 1) {
                    stringBuilder.append("\n");
                }
            }
            return stringBuilder.toString();
        }
        return null;
    }

    @Override
    public void onDeleteSuccess() {
        // Closes the screen once the presenter reports success.
        finish();
    }

    /**
     * A failed load shows the same view as an empty one.
     */
    @Override
    public void setErrorVisible(boolean visible) {
        setEmptyVisible(visible);
    }

    @Override
    public void showLoginRequired() {
        // Built once and reused; its confirm button calls the presenter's openHelp.
        if (membershipDialog == null) {
            membershipDialog = new CommonDialog(this);
            membershipDialog.setStyle(0).setTitleText(R.string.kindly_reminder)
                    .setMessageText(R.string.honor_dialog_message)
                    .setStyle(0).prepare()
                    .setConfirmText(R.string.join_membership)
                    .setConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            ((HonorListPresenter) getPresenter()).openHelp();
                        }
                    });
        }
        membershipDialog.show();
    }
}
