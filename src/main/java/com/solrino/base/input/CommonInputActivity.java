/*
 * Edits one text field with a length counter and a save button in the title bar. launch puts
 * InputParams and optional extras into the intent; createPresenter reads the params back and
 * builds the named presenter, then onCreateExecute sets up the views and hands the extras on. Save
 * shows a waiting dialog and calls submit, and the presenter ends it through onSubmitSuccess.
 */
package com.solrino.base.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.R;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.library.view.TitleBar;

/**
 * One-field text editor. The presenter named in InputParams saves the text; on success the text
 * goes back to the opening page under "result_data" with RESULT_OK.
 */
public class CommonInputActivity extends BaseMVPActivity<BaseInputPresenter> {

    private static final String KEY_PARAMS = "input_params";
    private static final String KEY_EXTRAS = "input_extras";
    public static final String KEY_RESULT = "result_data";

    private InputParams params;
    private EditText inputText;
    private TextView countText;

    public static void start(Activity activity, InputParams params) {
        launch(activity, params, null);
    }

    public static void startForResult(Activity activity, InputParams params) {
        launch(activity, params, null);
    }

    public static void start(Activity activity, InputParams params, Bundle extras) {
        launch(activity, params, extras);
    }

    public static void launch(Activity activity, InputParams params) {
        launch(activity, params, null);
    }

    /** extras reach the presenter's parseArguments, e.g. the id of what is edited. */
    public static void launch(Activity activity, InputParams params, Bundle extras) {
        Intent intent = new Intent(activity, CommonInputActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        intent.putExtra(KEY_EXTRAS, extras);
        activity.startActivityForResult(intent, params.getRequestCode());
    }

    @Override
    protected BasePresenter createPresenter() {
        // params is assigned only here, so onCreateExecute relies on this running first; otherwise
        // it sees null and closes the page.
        params = (InputParams) getIntent().getSerializableExtra(KEY_PARAMS);
        String name = params == null ? null : params.getPresenterName();
        if (!TextUtils.isEmpty(name)) {
            try {
                // The class needs a public no-argument constructor and must be a BasePresenter;
                // any failure, a wrong name included, becomes IllegalArgumentException.
                return (BasePresenter) Class.forName(name).newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("No input presenter " + name, e);
            }
        }
        // A null or empty name gives the base presenter, which hands the text straight back.
        return new BaseInputPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_input);
        TitleBar titleBar = (TitleBar) findViewById(R.id.tb_common_input);
        inputText = (EditText) findViewById(R.id.et_common_input);
        countText = (TextView) findViewById(R.id.tv_common_input_count);
        // Without params there is nothing to edit, and the title and filter steps below would
        // dereference it.
        if (params == null) {
            finish();
            return;
        }
        titleBar.setTiteTextView(params.getTitle());
        titleBar.setRightTextView(getString(R.string.common_input_save));
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaitingDialog();
                getPresenter().submit(getText());
            }
        });
        inputText.setInputType(params.getInputType());
        // A max length of 0 or below adds no filter, so the text is unbounded while the counter
        // shows, for example, 5/0.
        if (params.getMaxLength() > 0) {
            inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(params.getMaxLength())});
        }
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });
        // setText also fires the watcher; the updateCount below covers the case with no starting
        // text.
        if (params.getContent() != null) {
            inputText.setText(params.getContent());
            inputText.setSelection(inputText.getText().length());
        }
        updateCount();
        // Extras reach the presenter only after the views are ready, so its hooks may use them.
        getPresenter().parseArguments(getIntent().getBundleExtra(KEY_EXTRAS));
    }

    private void updateCount() {
        // For example, 3 characters with a max of 20 shows 3/20.
        countText.setText(inputText.getText().length() + "/" + params.getMaxLength());
    }

    public String getText() {
        return inputText.getText().toString();
    }

    /** The text is saved: hand it back and close. */
    public void onSubmitSuccess() {
        // The base presenter calls this without closing the dialog that the save tap opened, so it
        // is closed here.
        dismissWaitingDialogIfShowing();
        Intent data = new Intent();
        data.putExtra(KEY_RESULT, getText());
        // The caller reads the text in onActivityResult under KEY_RESULT, with the request code
        // from InputParams.
        setResult(RESULT_OK, data);
        finish();
    }
}
