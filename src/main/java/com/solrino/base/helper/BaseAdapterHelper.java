/*
 * Base for adapter add-ons, holding the adapter they act on.
 */
package com.solrino.base.helper;

import com.solrino.base.adapter.BaseRecyclerAdapter;

/**
 * A behaviour added to a list adapter, which the adapter applies only while it is enabled.
 */
public abstract class BaseAdapterHelper {

    protected final BaseRecyclerAdapter adapter;

    public BaseAdapterHelper(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean isEnabled() {
        // Off by default; a subclass must override this for the adapter to apply it.
        return false;
    }
}
