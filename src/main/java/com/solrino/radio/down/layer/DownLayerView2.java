/*
 * Callbacks the presenter uses to hand a loaded catalog and a resolved per-set download link to
 * the screen.
 */
package com.solrino.radio.down.layer;

import android.view.View;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataRadioDownBean;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaSet;

import java.util.List;

public interface DownLayerView2 extends BaseView {
    public void showDownload(View view, DataRadioDownBean downloadInfo, int position);
    public void showCatalog(DataRadioDrama drama, List<DataRadioDramaSet> sets);
}
