/*
 * Lets the user rename a guard group's medal and, when the style feature flag is on, pick its
 * style. The group arrives as a serialized extra; if it is absent, a default with style 1 and a
 * default name stands in. The input is filtered, capped at MAX_LENGTH characters and counted on
 * each change. The preview label follows the chosen style. The title bar's right button sends the
 * text and mStyleId to the presenter, and onSaveSuccess broadcasts GuardNameSavedEvent and closes
 * the screen.
 */
package com.solrino.kilanovel.tabme.guard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.event.GuardNameSavedEvent;
import com.solrino.base.log.AppLogger;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.AnalyticsUtils;
import com.solrino.config.AppFeatureFlags;
import com.solrino.kilanovel.R;
import com.solrino.library.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 编辑守护团勋章名称
 */

public class EditMedalNameActivity extends BaseMVPActivity
        implements View.OnClickListener, GuardSelectStyleFragment.OnStyleSelectListener,
        EditMedalNameView {

    public static final String TAG = "EditMedalNameActivity";
    public static final String ANALYTICS_TAG = "Android_" + TAG;
    public static final String KEY_GROUP_RESP = "key_group_resp";
    /**
     * Replaced in initViews by a string resource, so this initial pattern only applies to code
     * that runs before that call.
     */
    private String mFilterPattern = "[^a-zA-Z0-9\\u4E00-\\u9FA5]";
    private TitleBar mTitleBar;
    private EditText mInputEt;
    private TextView mCountTv;
    /**
     * Enforced through an InputFilter.LengthFilter and shown as the denominator of the counter,
     * for example "3/5".
     */
    private final int MAX_LENGTH = 5;
    private String mGuardName;
    private TextView mGuardNameTv;
    private FansGroupResp mGroupResp;
    private GuardStyle mGuardStyle;
    private LinearLayout mModifyLayout;
    /**
     * Style sent with the save request; it starts from the intent's group and changes only in
     * onStyleSelected.
     */
    private int mStyleId = 1;
    private View mSelectBg;

    @Override
    protected BasePresenter createPresenter() {
        return createGuardPresenter();
    }

    public static void start(Context context, FansGroupResp groupResp) {
        Intent intent = new Intent(context, EditMedalNameActivity.class);
        intent.putExtra(KEY_GROUP_RESP, groupResp);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // initTitleBar must run before initViews: setGuardName in initViews fires the text
        // watcher, whose afterTextChanged uses mTitleBar.
        setContentView(R.layout.activity_edit_medal_name);
        initTitleBar();
        initViews();
        updateCountText();

        // The keyboard request is posted 200 ms later rather than made synchronously here.
        mInputEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(mInputEt);
            }
        }, 200);
        initListener();
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mTitleBar.setRightTextView(getString(R.string.complete));
        mTitleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter receives the raw current text and mStyleId; a successful save
                // comes back through onSaveSuccess.
                if (mInputEt != null){
                    ((EditMedalNamePresenter) getPresenter()).saveName(mInputEt.getText().toString(),mStyleId);
                }
            }
        });
    }

    private void initViews() {
        mFilterPattern = getString(R.string.guardian_group_input_expression);
        mInputEt = (EditText) findViewById(R.id.content_et);
        mInputEt.setHint(R.string.edit_guardian_group_name);
        mCountTv = (TextView) findViewById(R.id.count_tv);
        mGuardNameTv = (TextView) findViewById(R.id.tv_guard_name);
        mModifyLayout = (LinearLayout) findViewById(R.id.ll_modify_guard_style);
        mModifyLayout.setVisibility(AppFeatureFlags.guardStyleEnabled ? View.VISIBLE : View.GONE);
        mSelectBg = findViewById(R.id.view_select_style_bg);
        // Without the extra, mGuardName stays null, so the input starts empty and the preview
        // falls back to the default group name.
        if (getIntent() != null) {
            mGroupResp = (FansGroupResp) getIntent().getSerializableExtra(KEY_GROUP_RESP);
            if (mGroupResp != null){
                mGuardName = mGroupResp.getName();
                mStyleId = mGroupResp.getStyleId();
            } else {
                mGroupResp = new FansGroupResp();
                mGroupResp.setStyleId(1);
                mGroupResp.setName(getString(R.string.tv_guard_group));
            }
            mGuardStyle = new GuardStyle(mGroupResp.getStyleId(), mGroupResp.getName());
            applyGuardStyle();
        }
        AppLogger.debug(TAG,"mGuardName: " + mGuardName + " mStyleId: " + mStyleId);
        // Provisional counter; onCreateExecute calls updateCountText once the initial name is in
        // place.
        mCountTv.setText(String.format(Locale.CHINA, "%d/%d", 0, MAX_LENGTH));

        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Calling setText from inside this callback re-enters the watcher. The nested pass
                // filters again, and rewriting stops only once the filtered text equals the input.
                if (!TextUtils.isEmpty(mFilterPattern)) {
                    String input = mInputEt.getText().toString();
                    String afterFilter = filterInput(input, mFilterPattern);
                    if (!input.equals(afterFilter)) {
                        mInputEt.setText(afterFilter);
                        // Moves the cursor to the end, because setText would otherwise lose the
                        // user's position.
                        mInputEt.setSelection(afterFilter.length());
                    }
                }
                updateCountText();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text keeps the complete button disabled, so a blank name cannot
                // be submitted.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mTitleBar.setRightEnabled(false);
                } else {
                    mTitleBar.setRightEnabled(true);
                }
            }
        });
        // Installed before setGuardName below, so a longer stored name is also cut: "ABCDEFG"
        // becomes "ABCDE" in the field.
        mInputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});

        if (!TextUtils.isEmpty(mGuardName)) {
            setGuardName(mGuardName);
            // The preview shows the full stored name, even when the input field holds a truncated
            // copy.
            mGuardNameTv.setText(mGuardName);
        } else {
           mGuardNameTv.setText(getString(R.string.tv_guard_group));
        }
    }

    private void applyGuardStyle() {
        // mGuardStyle must already be set; both callers assign it first.
        mGuardNameTv.setBackgroundResource(mGuardStyle.getResId());
        mGuardNameTv.setTextColor(getResources().getColor(mGuardStyle.getTxtColorId()));
    }

    private void initListener() {
        mModifyLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_modify_guard_style){
            showStyleSelector();
        }
    }

    private void showStyleSelector() {
        AnalyticsUtils.onEvent(this,"click_pro_guardteam_renew_icon");
        mSelectBg.setVisibility(View.VISIBLE);

        FragmentManager fragmentManager =  getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Any selector fragment still attached under the same tag is removed in the same
        // transaction, so at most one is shown.
        Fragment preFragment = fragmentManager.findFragmentByTag("selectStyleFragment");
        if (preFragment != null) {
            transaction.remove(preFragment);
        }
        GuardSelectStyleFragment selectFragment = GuardSelectStyleFragment.newInstance(mGroupResp);
        selectFragment.setStyleSelectListener(this);
        transaction.add(selectFragment,"selectStyleFragment");
        // State loss is allowed so the commit does not throw if the activity state has already
        // been saved.
        transaction.commitAllowingStateLoss();
    }

    public void setGuardName(String groupName) {
        if (!TextUtils.isEmpty(groupName)) {
            mInputEt.setText(groupName);
            mInputEt.setSelection(mInputEt.getText().length());
        }
    }

    private void updateCountText() {
        int len = 0;
        Editable editable = mInputEt.getText();
        if (editable != null && !TextUtils.isEmpty(editable.toString())) {
            String content = editable.toString();
            // Counts UTF-16 chars, the same unit the LengthFilter limits.
            len = content.length();
        }
        mCountTv.setText(String.format(Locale.CHINA, "%d/%d", len, MAX_LENGTH));
    }

    private void showKeyboard(EditText editText) {
        if (editText != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                editText.requestFocus();
                inputManager.showSoftInput(mInputEt, 0);
            }
        }
    }

    public void hideKeyboard(EditText editText) {
        if (editText != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden while the window token is still valid, before the superclass
        // teardown.
        hideKeyboard(mInputEt);
        super.onDestroy();
    }

    /**
     * Removes every match of the filter, then trims. For example, "ab c" with "[^a-z]" drops the
     * space and returns "abc". An invalid pattern is logged and yields "", which clears the field.
     */
    public static String filterInput(String input, String filter) {
        String resultString = "";
        try {
            Pattern expressionPattern = Pattern.compile(filter);
            Matcher expressionMatcher = expressionPattern.matcher(input);
            resultString = expressionMatcher.replaceAll("").trim();
        } catch (PatternSyntaxException e) {
            AppLogger.error(TAG, input, e);
        }

        return resultString;
    }
    protected EditMedalNamePresenter createGuardPresenter() {
        return new EditMedalNamePresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onSelectCancelled() {
        // Hides the dim background that showStyleSelector revealed.
        mSelectBg.setVisibility(View.GONE);
    }

    @Override
    public void onStyleSelected(int styleId) {
        mSelectBg.setVisibility(View.GONE);
        AppLogger.debug(TAG,"selectItem: styleId: " + styleId);
        this.mStyleId = styleId;
        // Updating mGroupResp makes the next selector open with the current choice.
        mGroupResp.setStyleId(mStyleId);
        mGuardStyle.setStyleId(styleId);
        // The preview name is reset to the name from the intent, not the current input.
        mGuardStyle.setName(mGuardName);
        applyGuardStyle();
    }

    public void onEventMainThread(GuardNameSavedEvent event) {

    }

    @Override
    public void onSaveSuccess() {
        // The event is posted before finish so that subscribers receive it while this screen is
        // closing.
        EventBus.getDefault().post(new GuardNameSavedEvent());
        finish();
    }
}
