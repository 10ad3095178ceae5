/*
 * Callback through which VirtualLivePresenter reports the model at a list position as ready.
 */
package com.solrino.room.createlive;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataSingleVirtualModel;

public interface VirtualModelListView extends BaseView {

    void updateVirtualModelList(int posiohn, DataSingleVirtualModel modelData);

}
