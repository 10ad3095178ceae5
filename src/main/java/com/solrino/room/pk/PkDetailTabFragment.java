/*
 * Shows the PK forecast as plain text in a single padded TextView built in code. The presenter is
 * created with the fragment's data as its arguments. The presenter later calls showPkInfo through
 * the PkDetailView interface. A null forecast shows the empty-state string instead of data.
 */
package com.solrino.room.pk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGetPkForecastInfo;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.room.R;

/** The tab of the PK detail dialog: the forecast of the PK, read from the dialog's arguments. */
public class PkDetailTabFragment extends BaseMVPFragment<PkDetailPresenter> implements PkDetailView {

    private TextView infoView;

    @Override
    protected BasePresenter createPresenter() {
        // The arguments are loaded before the presenter is returned, so the presenter has them
        // before it can act.
        PkDetailPresenter presenter = new PkDetailPresenter();
        presenter.loadArguments(getData());
        return presenter;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        infoView = new TextView(getContext());
        infoView.setTextColor(getResources().getColor(R.color.color_27292B));
        // 16 dp converted to pixels: at a density of 3.0, that is 48 px on every side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        infoView.setPadding(padding, padding, padding, padding);
        return infoView;
    }

    @Override
    public void showPkInfo(DataGetPkForecastInfo pkInfo) {
        // If showPkInfo arrives before onCreateViewExecute, infoView is still null and the
        // forecast is dropped, not kept for later.
        if (infoView != null) {
            // A forecast that is not null is shown as its String.valueOf text.
            infoView.setText(pkInfo == null ? getString(R.string.pk_detail_empty) : String.valueOf(pkInfo));
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
