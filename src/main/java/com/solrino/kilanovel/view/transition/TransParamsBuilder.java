/*
 * Takes a snapshot of the given views as a TransParams list at the moment collect is called.
 */
package com.solrino.kilanovel.view.transition;

import android.view.View;

import java.util.ArrayList;

public class TransParamsBuilder {

    private ArrayList<TransParams> transParams = new ArrayList<>();

    public ArrayList<TransParams> getTransParams() {
        return transParams;
    }

    private TransParamsBuilder(View[] views) {
        // One array is reused for all views, and each position is copied into a new TransParams
        // before the next call overwrites it. A view not yet laid out gives a size of zero.
        int[] temp = new int[2];
        for (View v : views) {
            v.getLocationOnScreen(temp);      //获取View在屏幕中的坐标
            TransParams params = new TransParams(v.getId(), v.getAlpha(), temp[0], temp[1], v.getWidth(), v.getHeight());
            transParams.add(params);
        }
    }

    public static TransParamsBuilder collect(View... views) {
        return new TransParamsBuilder(views);
    }
}
