/*
 * Adapter helper that reports itself enabled unconditionally, overriding the base helper's
 * isEnabled for the adapter it wraps.
 */
package com.solrino.group.groupdetail.groupmanager;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.helper.BaseAdapterHelper;

public class SelectableAdapterHelper extends BaseAdapterHelper {
    public SelectableAdapterHelper(BaseRecyclerAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
