/*
 * Presenter for a PK detail screen. loadArguments reads a uid, a host flag and a serialized
 * forecast info from a Bundle. onUICreate passes that info to the view. postStartPkEvent posts a
 * PkStateEvent with the host flag on the default EventBus.
 */
package com.solrino.room.pk;

import android.os.Bundle;

import com.solrino.base.bean.data.DataGetPkForecastInfo;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.room.pk.event.PkStateEvent;

import de.greenrobot.event.EventBus;

public class PkDetailPresenter extends BasePresenter<PkDetailView> {
    private DataGetPkForecastInfo pkInfo;
    private long pkDetailUid;
    private boolean isHost;
    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
        getUI().showPkInfo(pkInfo);
    }

    @Override
    public void onUIResume() {
        super.onUIResume();
    }

    @Override
    public void onUIDestory() {
        super.onUIDestory();
    }

    private boolean isUiAttached() {
        return getUI() != null && !getUI().isDetached();
    }

    /**
     * Call this before onUICreate. Otherwise, or when the bundle is null, the fields keep their
     * defaults (0, false, null), and the view is given a null info.
     */
    public void loadArguments(Bundle bundle) {
        if (bundle != null) {
            pkDetailUid = bundle.getLong("pk_detail_uid");
            isHost = bundle.getBoolean("pk_detail_host");
            pkInfo = (DataGetPkForecastInfo) bundle.getSerializable("key_pk_info");
        }
    }

    private boolean hostFlag() {
        return isHost;
    }

    public void postStartPkEvent() {
        EventBus.getDefault().post(new PkStateEvent(hostFlag()));
    }
}
