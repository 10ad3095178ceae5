/*
 * Shows the user's honors as a paged list. The header holds a limit line and a title bar whose
 * right action opens a rules dialog, and the footer holds a save button. Refresh and load-more go
 * to EditHonorPresenter, and the results come back through the EditHonorView callbacks, which
 * replace or extend the HonorAdapter's contents. showHonorRule stores the rule lines and the
 * limit. showRuleDialog and updateLimitText read them later, so until rule data arrives the dialog
 * shows only its layout text and the limit is 0.
 */
package com.solrino.kilanovel.tabme.edit.honor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataHonorList;
import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtil;
import com.solrino.library.view.ClickListener;
import com.solrino.library.view.TitleBar;

import java.util.List;

public class EditHonorActivity extends BaseListMVPActivity implements EditHonorView {

    private Dialog ruleDialog;
    /**
     * Rule lines from the last showHonorRule call; null until then.
     */
    private List<String> honorRules;
    private ConfirmDialog reminderDialog;
    /**
     * Limit from the last showHonorRule call, passed to the limit format string as both its first
     * and third argument; stays 0 until rule data arrives.
     */
    private int limitNum;
    /**
     * Found in the header inside initView, so showHonorRule and updateLimitText rely on initView
     * having run first.
     */
    private TextView limitTv;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return newHonorAdapter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newHonorPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, EditHonorActivity.class);
        context.startActivity(intent);
    }

    /**
     * Protected factory for the adapter; the rest of the class casts getAdapter() to HonorAdapter.
     */
    protected HonorAdapter newHonorAdapter() {
        return new HonorAdapter(this);
    }

    /**
     * onRefresh, onLoadMore, the save button and the membership dialog all cast getPresenter() to
     * EditHonorPresenter, so this must keep returning that type.
     */
    protected EditHonorPresenter newHonorPresenter() {
        return new EditHonorPresenter();
    }

    @Override
    protected BaseListView getUI() {
        return this;
    }

    /**
     * Results arrive later through showHonors or appendHonors rather than from this call.
     */
    @Override
    public void onRefresh() {
        ((EditHonorPresenter) getPresenter()).refresh();
    }

    @Override
    public void onLoadMore() {
        ((EditHonorPresenter) getPresenter()).loadMore();
    }

    @Override
    protected void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated without a parent, so no parent is involved at inflation; addHeaderView attaches
        // it to the list afterwards.
        View headerView = layoutInflater.inflate(R.layout.honor_header, null, false);
        limitTv = (TextView) headerView.findViewById(R.id.limit_tv);
        // Assigns the inherited titleBar field from the header view rather than from the activity
        // layout.
        titleBar = (TitleBar) headerView.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTiteTextView(getString(R.string.user_info_honor));
        titleBar.setRightTextView(getString(R.string.my_question_rule));
        titleBar.setShowRight(View.VISIBLE);
        titleBar.setRightOnClickListener(new ClickListener() {
            @Override
            public void handleClick(View v) {
                showRuleDialog();
            }
        });
        addHeaderView(headerView);

        /** 设置列表默认为空状态下的展示文字 **/
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.empty_tv_clickable);
        // The empty view's clickable text opens the same rules dialog as the title bar's right
        // action.
        tvEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText(R.string.how_to_get_honor);
        tvEmpty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showRuleDialog();
            }
        });

        View bottomView = layoutInflater.inflate(R.layout.honor_bottom, null, false);
        bottomView.findViewById(R.id.save_tv).setOnClickListener(new ClickListener() {
            @Override
            public void handleClick(View v) {
                // Saving sends only getSelectedHonors(), while the emptiness check below looks at
                // the full honor list.
                if (getAdapter() != null) {
                    List<UserHonorResp> honors = ((HonorAdapter) getAdapter()).getHonors();
                    // A null list, or an empty one while the activity is alive, shows a toast
                    // instead of calling saveHonors.
                    if (honors == null || (honors.size() <= 0 && !isActivityDestoryed())) {
                        showToast(R.string.honor_edit_empty_text);
                    } else {
                        ((EditHonorPresenter) getPresenter()).saveHonors(((HonorAdapter) getAdapter()).getSelectedHonors());
                    }
                }
            }
        });
        addFooterView(bottomView);
    }

    @Override
    public void showHonors(List<UserHonorResp> honors) {
        // Both branches clear first, so showHonors replaces the list. A null or empty page leaves
        // the adapter empty.
        if (honors == null || honors.size() == 0) {
            ((HonorAdapter) getAdapter()).clearHonors();
        } else {
            ((HonorAdapter) getAdapter()).clearHonors();
            ((HonorAdapter) getAdapter()).addHonors(honors);
        }
    }

    @Override
    public void appendHonors(List<UserHonorResp> honors) {
        // A null page is ignored and the current contents stay.
        if (honors != null) {
            ((HonorAdapter) getAdapter()).appendHonors(honors);
        }
    }

    @Override
    public void showHonorRule(DataHonorList dataHonorList) {
        // Null data leaves the stored rules, the limit and the header text unchanged.
        if (dataHonorList != null) {
            honorRules = dataHonorList.getHonorRule();
            limitNum = dataHonorList.getLimitNum();
            int displayNum = dataHonorList.getDisplayNum();
            ((HonorAdapter) getAdapter()).setLimitNum(limitNum);
            // For example, limitNum 5 and displayNum 2 format with the arguments (5, 2, 5).
            limitTv.setText(String.format(getString(R.string.user_info_honor_limit),
                    limitNum, displayNum, limitNum));
        }
    }

    private void showRuleDialog() {
        // The dialog is built once and reused; its rule text is refreshed on every open.
        if (ruleDialog == null) {
            ruleDialog = new Dialog(this, R.style.live_LibraryDialog);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_honor_rule, null);
            TextView ruleTv = (TextView) contentView.findViewById(R.id.rule_tv);
            // The rule text width is the screen width minus 24dp. For example, a 1080px screen at
            // density 3 gives 1080 - 72 = 1008px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(this, 24.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            ruleTv.setLayoutParams(layoutParams);
            ruleDialog.setContentView(contentView);
            ruleDialog.setCancelable(true);
            ruleDialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = ruleDialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Anchors the dialog to the top of the window, pushed down by 43dp through lp.y.
                dialogWindow.setGravity(Gravity.TOP);
                lp.y = DensityUtils.dip2px(EditHonorActivity.this, 43.0F);
                dialogWindow.setAttributes(lp);
            }
        }
        CharSequence ruleContent = buildRuleText();
        // With no rules, the text view is left as it is, so it keeps the layout text or the last
        // text set.
        if (!TextUtils.isEmpty(ruleContent)) {
            ((TextView) ruleDialog.findViewById(R.id.rule_tv)).setText(ruleContent);
        }
        ruleDialog.show();
    }

    @Nullable
    private CharSequence buildRuleText() {
        CharSequence rules = null;
        // Joins the lines with a newline between them but none after the last, so ["A", "B"] gives
        // "A\nB". A null or empty list returns null.
        if (honorRules != null && honorRules.size() > 0) {
            StringBuilder sb = new StringBuilder();
            int size = honorRules.size();
            for (int i = 0; i < size; i++) {
                sb.append(honorRules.get(i));
                if (i < size - 1) {
                    sb.append("\n");
                }
            }
            rules = sb.toString();
        }
        return rules;
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showMembershipDialog() {
        // Built once. Its single button calls the presenter's joinMembership, and later calls only
        // show it again.
        if (reminderDialog == null) {
            reminderDialog = new ConfirmDialog(this);
            reminderDialog.setStyle(0)
                    .setTitle(R.string.kindly_reminder)
                    .setMessage(R.string.honor_dialog_message)
                    .setStyle(0)
                    .setSingleButton()
                    .setConfirmText(R.string.join_membership)
                    .setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            ((EditHonorPresenter) getPresenter()).joinMembership();
                        }
                    });
        }
        reminderDialog.show();
    }

    @Override
    protected int getEmptyTextResId() {
        return R.string.honor_edit_empty_text;
    }

    /**
     * Reuses limitNum from the last showHonorRule; only the displayed count changes here.
     */
    @Override
    public void updateLimitText(int displayNum) {
        limitTv.setText(String.format(getString(R.string.user_info_honor_limit),
                limitNum, displayNum, limitNum));
    }

}
