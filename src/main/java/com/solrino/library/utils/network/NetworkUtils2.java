/*
 * Adds to the inherited checks a guard that shows the network_not_connected string in a toast when
 * getNetType finds no connection.
 */
package com.solrino.library.utils.network;

import android.content.Context;

import com.solrino.base.R;
import com.solrino.base.utils.ToastUtils;

/** The network state of {@link NetworkUtils}, and a check that tells the user when it is missing. */
public class NetworkUtils2 extends NetworkUtils {

    protected NetworkUtils2() {
    }

    /** True when connected; otherwise tells the user in a toast. */
    public static boolean checkNetwork(Context context) {
        if (isNetworkConnected(context)) {
            return true;
        }
        // context must not be null: a null context counts as offline in the check above and is
        // then used here.
        ToastUtils.show(context.getString(R.string.network_not_connected));
        return false;
    }
}
