/*
 * Shows the screen displayed when the app is opened for the first time after install. Its
 * presenter comes from newPresenter, and on every onResume the presenter's markFirstOpen is called
 * with this activity. The view-setup and click methods currently do nothing.
 */
package com.solrino.kilanovel.user.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.kilanovel.R;

/**
 * 安装app后首次打开页面
 */
public class FirstOpenAppActivity extends BaseMVPActivity implements View.OnClickListener {

    private ImageView firstImageView;
    private ImageView secondImageView;
    private TextView titleTextView;

    /**
     * Starts the screen from an existing activity with a plain intent and no extras.
     */
    public static void launch(BaseActivity context) {
        Intent intent = new Intent(context, FirstOpenAppActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected BaseView getUI() {
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activty_first_open_app);
        initViews();
    }

    /**
     * createPresenter delegates here so that a subclass can supply a different FirstOpenPresenter;
     * onResume casts the presenter back to that type.
     */
    protected FirstOpenPresenter newPresenter() {
        return new FirstOpenPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((FirstOpenPresenter) getPresenter()).markFirstOpen(this);
    }

    private void initViews() {
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void openWebsite() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse("http://www.baidu.com");
        intent.setData(content_url);
        startActivity(intent);
    }
}
