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

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog_views, null);
        messageView = view.findViewById(R.id.tv_loading_message);
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void show(CharSequence message) {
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
