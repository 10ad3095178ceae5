/*
 * A single text line that joins the user's age and constellation texts and shows only when at
 * least one of them is set. The line starts hidden and is rebuilt from data's user on each
 * onDataUpdated. The user id stored in args is not read by the code here.
 */
package com.solrino.person.widget;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * The user's age and constellation; hidden when neither is known. args[0] is the user's id.
 */
public class ProfileExtraInfoWidget extends BaseMvpPage<DataHomeUser> {

    private TextView infoView;

    public ProfileExtraInfoWidget(BaseActivity activity, long userId) {
        super(activity, userId);
    }

    @Override
    protected View createView() {
        infoView = new TextView(activity);
        int padding = DensityUtils.dp2px(activity, 12);
        infoView.setPadding(padding, 0, padding, 0);
        // Hidden from the start, so nothing shows before the first data arrives.
        infoView.setVisibility(View.GONE);
        return infoView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDataUpdated() {
        DataLogin user = data.getUserResp();
        // Without a user the method returns early, and the view keeps its earlier text and
        // visibility.
        if (user == null) {
            return;
        }
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(user.getAgeDesc())) {
            info.append(user.getAgeDesc());
        }
        if (!TextUtils.isEmpty(user.getConstellationDesc())) {
            // The separator goes in only when age text was already written. For example, age "24"
            // with constellation "Leo" gives "24 · Leo", and constellation alone gives "Leo".
            if (info.length() > 0) {
                info.append(" · ");
            }
            info.append(user.getConstellationDesc());
        }
        infoView.setText(info);
        // With both texts empty the builder stays empty and the line hides again, even if it
        // showed before.
        infoView.setVisibility(info.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onRelease() {
    }
}
