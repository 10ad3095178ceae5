/*
 * Edits a chapter title in a single text field and hands the result back to the caller. start or
 * startForResult packs the current name and ids into the arguments. onCreateViewExecute builds the
 * views, passes those arguments to EditChapterNamePresenter, which fills the field, and then opens
 * the keyboard. Each edit refreshes a character-count line, and the title bar's right button
 * submits the text to the presenter. On success, onNameUpdated puts the returned ids, title and
 * status into the activity result and finishes the activity.
 */
package com.solrino.novel.write.story.chapter.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.ContainerActivity;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.library.view.TitleBar;
import com.solrino.novel.R;

public class EditChapterNameFragment extends BaseMVPFragment implements EditChapterNameView {

    public static final String TAG = "Android_EditChapterNameFragment";
    private static final int MAX_NAME_LENGTH = 20;
    private EditText etName;
    private TextView tvDesc;
    private View rootView;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Opens the editor without expecting a result; the name goes under KEY_CHAPTER_NAME, which the
     * presenter reads back in initArguments.
     */
    public static void start(Context context, String nickName,
                             long chapterId, long novelId) {
        Bundle args = new Bundle();
        args.putString(EditChapterNamePresenter.KEY_CHAPTER_NAME, nickName);
        args.putLong(EditChapterNamePresenter.KEY_CHAPTER_ID, chapterId);
        args.putLong(EditChapterNamePresenter.KEY_NOVEL_ID, novelId);
        ContainerActivity.startFragment(context, EditChapterNameFragment.class, args);
    }

    /**
     * Takes the same arguments as start, but launches so that the caller receives the RESULT_OK
     * intent built in onNameUpdated under requestCode.
     */
    public static void startForResult(Activity activity, String currentName,
                                      long chapterId, long novelId, int requestCode) {
        Bundle args = new Bundle();
        args.putString(EditChapterNamePresenter.KEY_CHAPTER_NAME, currentName);
        args.putLong(EditChapterNamePresenter.KEY_CHAPTER_ID, chapterId);
        args.putLong(EditChapterNamePresenter.KEY_NOVEL_ID, novelId);
        ContainerActivity.startFragmentForResult(activity, EditChapterNameFragment.class, args, requestCode);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_edit_nick_name, container, false);
        initTitleBar();
        // Runs before the presenter reads the arguments, because showChapterName writes into
        // etName, which must already be assigned.
        initContentView();
        ((EditChapterNamePresenter) getPresenter()).initArguments(getArguments());
        // Called directly so the count line appears even when no initial name was passed and the
        // watcher never fired.
        updateLimitHint();
        // The keyboard is requested 200 ms later instead of now, when the view has only just been
        // inflated and not yet returned to the fragment.
        etName.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(etName);
            }
        }, 200);
        return rootView;
    }

    private void initTitleBar() {
        TitleBar tb = rootView.findViewById(R.id.edit_usernickname_titlebar);
        tb.setTiteTextView(getString(R.string.edit_chapter_name));
        tb.setRightTextView(getString(R.string.complete));
        // The complete button sends the field's Editable untrimmed; the presenter does the
        // trimming and the empty check.
        tb.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etName != null) {
                    ((EditChapterNamePresenter) getPresenter()).submitChapterName(etName.getText());
                }
            }
        });
    }

    private void initContentView() {
        etName = rootView.findViewById(R.id.edit_usernickname_content);
        etName.setHint(R.string.chapter_title_edit_hint);
        tvDesc = rootView.findViewById(R.id.edit_usernickname_desc);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recounts on every change, including the programmatic setText from
                // showChapterName.
                updateLimitHint();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Input filters also apply to setText, so a longer incoming name is cut to 20 characters
        // when it is shown.
        etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_NAME_LENGTH)});
    }

    @Override
    public void showChapterName(String nickname) {
        this.etName.setText(nickname);
        // Moves the cursor after the last character so typing continues the existing title.
        this.etName.setSelection(etName.getText().length());
    }

    /**
     * Builds the result from the response data the presenter passes in, not from the field, and
     * stores chapterStatus under KEY_NOVEL_STATUS. If the fragment is no longer attached, no
     * result is set and the activity stays open.
     */
    @Override
    public void onNameUpdated(long novelId, long chapterId, String name, int chapterStatus) {
        Intent intent = new Intent();
        intent.putExtra(EditChapterNamePresenter.KEY_NOVEL_ID, novelId);
        intent.putExtra(EditChapterNamePresenter.KEY_CHAPTER_ID, chapterId);
        intent.putExtra(EditChapterNamePresenter.KEY_CHAPTER_NAME, name);
        intent.putExtra(EditChapterNamePresenter.KEY_NOVEL_STATUS, chapterStatus);
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }


    /**
     * Focuses the field first so the keyboard has a focused view to attach to.
     */
    private void showSoftInput(EditText editText) {
        if (editText != null) {
            Context context = getContext();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                editText.requestFocus();
                imm.showSoftInput(etName, 0);
            }
        }
    }

    public void hideSoftInput(EditText editText) {
        if (editText != null) {
            Context context = getContext();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    /**
     * Shows the current length through the edit_chapter_name_limit format; for example, "Chapter
     * 1" gives 9. Returns early if the field has no Editable.
     */
    private void updateLimitHint() {
        Editable e = etName.getText();
        if (e == null) {
            return;
        }
        String input = e.toString();
        tvDesc.setVisibility(View.VISIBLE);
        tvDesc.setText(String.format(getString(R.string.edit_chapter_name_limit), input.length()));
    }

    @Override
    public String getPageName() {
        return "";
    }

    protected EditChapterNamePresenter newPresenter() {
        return new EditChapterNamePresenter();
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard before super.onDestroyView tears the view down, while etName still
        // has a window token.
        hideSoftInput(etName);
        super.onDestroyView();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
