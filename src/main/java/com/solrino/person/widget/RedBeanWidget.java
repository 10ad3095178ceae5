/*
 * Shows a 48dp row with the user's diamond count and opens a profit page when the row is tapped.
 * createView sets the label text and makes the whole row the click target. onDataUpdated formats
 * the count from the user's statistic info, and keeps the previous text when either is missing. A
 * click picks the test or production page from the app config, then records a click event.
 */
package com.solrino.person.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.person.R;

public class RedBeanWidget extends BaseMvpPage<DataHomeUser> implements View.OnClickListener {
    private TextView redBeanLabel;
    private TextView redBeanCount;

    public RedBeanWidget(BaseActivity context) {
        super(context);
    }

    @Override
    protected View createView() {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.layout_person_red_bean, null);
        redBeanLabel = rootView.findViewById(R.id.tv_my_red_bean);
        redBeanCount = rootView.findViewById(R.id.tv_red_bean_count);
        redBeanLabel.setText(activity.getString(R.string.my_diamonds));
        rootView.setOnClickListener(this);
        return rootView;
    }

    @Override
    protected void onRelease() {

    }

    @Override
    public void onClick(View v) {
        // The environment flag from the app config decides which of the two page addresses is
        // opened.
        if (AppContextHolder.getInstance().getAppConfig().isTestEnvironment()) {
            SchemeJumpUtil.openUrl(activity,"http://test.profit-site.example/forapp/getUserProfit");
        } else {
            SchemeJumpUtil.openUrl(activity,"https://www.profit-site.example/forapp/getUserProfit");
        }
        trackEventWithSource("consume", "click_total_diamond","1");
    }

    @Override
    public void onDataUpdated() {
        // data itself is used without a null check, so an update must come after data has been
        // set.
        if (data.getUserResp() != null && data.getUserResp().getStatisticInfo() != null) {
            redBeanCount.setText(NumberFormatUtils.format(data.getUserResp().getStatisticInfo().getDiamondNumber()));
        }
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Full width and a fixed 48dp height, converted to pixels for the current screen density.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(activity, 48));
    }
}
