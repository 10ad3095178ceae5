/*
 * Base for the pages of the PK settings flow. Each page inflates its layout, binds its views, and
 * asks the host through the callback to switch pages or close.
 */
package com.solrino.room.pk.setting;

import android.content.Context;
import android.view.View;

public abstract class PkSettingsBaseView {
    Context context;
    PkSettingsCallback callback;
    int layoutId;
    View rootView;

    public View getView() {
        return rootView;
    }

    public PkSettingsBaseView(Context context, PkSettingsCallback callback, int layoutId) {
        this.context = context;
        this.callback = callback;
        this.layoutId = layoutId;

        rootView = View.inflate(context, layoutId, null);
        // Called from the constructor, so subclass fields and their initializers are not yet set
        // when initViews runs.
        initViews();
    }

    View findView(int viewId) {
        return rootView.findViewById(viewId);
    }

    protected void navigateTo(PkSettingsBaseView view) {
        if (callback != null) {
            callback.onPageChanged(view);
        }
    }

    protected void dismiss() {
        if (callback != null) {
            callback.onDismiss();
        }
    }

    public void bindData() {

    }

    public void onDestroy() {

    }

    abstract void initViews();
}
