/*
 * Shows a blocking loading dialog whose layout is inflated when the dialog is created. Neither the
 * back key nor a touch outside closes it, so code has to dismiss it.
 */
package com.solrino.gsylibrarysource.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.solrino.im.R;

public class LoadingDialog extends Dialog {

    private Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    /**
     * This method is public, so calling it again inflates a fresh view and replaces the content.
     */
    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null, false);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
