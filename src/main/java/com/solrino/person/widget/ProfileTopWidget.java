/*
 * An ImageView 280dp high at the top of a RelativeLayout. It shows a placeholder until a data
 * update brings a background URL, and then loads that picture. Its fixed view id lets other header
 * widgets align to it.
 */
package com.solrino.person.widget;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.person.R;

/**
 * The background picture at the top of a profile; the other parts of the header are placed
 * against it (person_page_bg).
 */
public class ProfileTopWidget extends BaseMvpPage<DataHomeUser> {

    private ImageView backgroundView;

    public ProfileTopWidget(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        backgroundView = new ImageView(activity);
        // ProfileMiscWidget aligns to this id; without it, that widget's ALIGN_BOTTOM rule would
        // have nothing to match.
        backgroundView.setId(R.id.person_page_bg);
        // CENTER_CROP fills the full width and 280dp height, cutting off whatever does not fit.
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundView.setImageResource(R.drawable.bg_small_placeholder_kila);
        return backgroundView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(activity, 280));
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return lp;
    }

    @Override
    public void onDataUpdated() {
        // A missing user or an empty URL skips loading and keeps the current picture, which is the
        // placeholder until a load succeeds.
        String url = data.getUserResp() != null ? data.getUserResp().getBackgroundPicUrl() : null;
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.displayImage(url, backgroundView, R.drawable.bg_small_placeholder_kila);
        }
    }

    @Override
    protected void onRelease() {
    }
}
