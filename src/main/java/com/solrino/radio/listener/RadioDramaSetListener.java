/*
 * Callback pair that reports either a chosen DataRadioDramaSet or a dismissal with no selection.
 */
package com.solrino.radio.listener;

import com.solrino.base.bean.data.DataRadioDramaSet;

public interface RadioDramaSetListener {

    void onDramaSetSelected(DataRadioDramaSet set);

    void onDismissed();

}
