/*
 * A single padded text line that opens EditUserInfoActivity when tapped. The request page stored
 * in args is only read back through getRequestPage; the click does not use it. No data field is
 * read, so updates change nothing on screen.
 */
package com.solrino.person.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.person.R;
import com.solrino.person.edit.EditUserInfoActivity;

/**
 * The line that opens the editing of the user's own profile. args[0] is the request page.
 */
public class PageHeaderWidget extends BaseMvpPage<DataHomeUser> {

    public PageHeaderWidget(BaseActivity activity, String requestPage) {
        super(activity, requestPage);
    }

    @Override
    protected View createView() {
        TextView editView = new TextView(activity);
        editView.setText(R.string.user_info_edit);
        editView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(activity, 12);
        editView.setPadding(padding, padding, padding, padding);
        editView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Always passes true as the second argument, whatever the request page is.
                EditUserInfoActivity.startEditUserInfo(activity, true);
            }
        });
        return editView;
    }

    public String getRequestPage() {
        // Returns null when no args were stored; otherwise args[0] must be a String, or the cast
        // throws.
        return args != null && args.length > 0 ? (String) args[0] : null;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Full width, with a height set by the text and its 12dp padding.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onRelease() {
    }
}
