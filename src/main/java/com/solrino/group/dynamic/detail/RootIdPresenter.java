/*
 * Presenter that also stores the rootId argument after the base arguments are read, taking 0 when
 * the bundle lacks that key.
 */
package com.solrino.group.dynamic.detail;

import android.os.Bundle;

import com.solrino.group.dynamic.DynamicDetailPresenter;

public class RootIdPresenter extends DynamicDetailPresenter{
    public RootIdPresenter(int parentType) {
        super(parentType);
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        this.rootId = bundle.getLong("rootId");
    }
}
