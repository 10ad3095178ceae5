/*
 * Shows the user's bound number in white over the lower left of the profile background. The widget
 * only supplies the view and its placement. Each data update hands the text to
 * UserIdentificationHelper, which also hides the view when there is no number.
 */
package com.solrino.person.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.person.R;

/**
 * The user's bound number, on the profile background; hidden when there is none.
 */
public class ProfileMiscWidget extends BaseMvpPage<DataHomeUser> {

    private TextView numberView;

    public ProfileMiscWidget(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        numberView = new TextView(activity);
        numberView.setTextColor(activity.getResources().getColor(R.color.color_FFFFFF));
        // Hidden until a data update finds a number.
        numberView.setVisibility(View.GONE);
        return numberView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Aligns with the view whose id ProfileTopWidget sets, so both must sit in the same
        // RelativeLayout for the rule to apply.
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.person_page_bg);
        lp.leftMargin = DensityUtils.dp2px(activity, 12);
        // Together with ALIGN_BOTTOM, this lifts the text's bottom 56dp above the background's
        // bottom edge.
        lp.bottomMargin = DensityUtils.dp2px(activity, 56);
        return lp;
    }

    @Override
    public void onDataUpdated() {
        // The helper checks for a null user itself, so none is checked here.
        UserIdentificationHelper.bindIdentification(activity, numberView, data.getUserResp());
    }

    @Override
    protected void onRelease() {
    }
}
