// Stand-in for the IM SDK's chat manager: made for a context; it holds no connection.
package com.solrino.imsdk.im;

import android.content.Context;

public class UXIMManager {

    private final Context context;

    public UXIMManager(Context context) {
        this.context = context;
    }
}
