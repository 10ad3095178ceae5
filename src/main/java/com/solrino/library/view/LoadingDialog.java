/*
 * Dialog with a spinner layout and one message line. setTitleText stores a title that
 * setProgressText later puts in front of progress strings. The show and set variants under other
 * names all end in setMessage, which hides the line when the message is empty.
 */
package com.solrino.library.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solrino.library.R;

/**
 * 加载中弹窗：转圈和一行提示文字
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;
    private CharSequence title;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog_views, null);
        messageView = view.findViewById(R.id.tv_loading_message);
        setContentView(view);
        // Touches outside the dialog don't dismiss it.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        // An empty or null message hides the line instead of leaving a blank gap.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * 提示文字，之后的 {@link #setProgressText} 跟在它后面
     */
    public void setTitleText(CharSequence title) {
        this.title = title;
        setMessage(title);
    }

    public void setLoadingText(CharSequence title) {
        setTitleText(title);
    }

    public void setProgressText(CharSequence progress) {
        // Title "Uploading" with progress "40%" shows "Uploading 40%"; with no title, only the
        // progress is shown.
        setMessage(TextUtils.isEmpty(title) ? progress : title + " " + progress);
    }

    public void show(CharSequence message) {
        // Changes only the shown line, not the stored title, so a later setProgressText still uses
        // the old title.
        setMessage(message);
        show();
    }

    public void showLoading(CharSequence message) {
        show(message);
    }

    public void showMessage(CharSequence message) {
        show(message);
    }

    public void showWithText(CharSequence message) {
        show(message);
    }
}
