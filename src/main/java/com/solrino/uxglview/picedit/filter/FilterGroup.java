/*
 * Runs a list of Filters in insertion order, feeding each output texture into the next, and
 * releases them together.
 */
package com.solrino.uxglview.picedit.filter;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class FilterGroup implements Filter{
    private ArrayList<Filter> filters = new ArrayList<>();
    private Context context;
    private static String TAG = FilterGroup.class.getName();

    public FilterGroup(Context context) {
        this.context = context;
    }

    /**
     * The order of calls sets the order of application; subclasses fill the list in their
     * constructors.
     */
    protected void addFilter(Filter filter) {
        filters.add(filter);
    }

    @Override
    public void release() {
        for(Filter filter : filters) {
            filter.release();
        }

        // After release the list is empty, so a later process returns its input texture unchanged.
        filters.clear();
        Log.e(TAG, "release stage");
    }

    @Override
    public int process(int texture, int width, int height) {
        int outputTexture = texture;

        // each filter consumes the previous filter's output texture
        for(Filter filter : filters) {
            outputTexture = filter.process(outputTexture, width, height);
        }

        return outputTexture;
    }
}
