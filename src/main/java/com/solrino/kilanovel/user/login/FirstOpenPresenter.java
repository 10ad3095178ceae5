/*
 * Stores true under "is_first_open_app" through SpUtils to record that the app has been opened. A
 * null context is skipped.
 */
package com.solrino.kilanovel.user.login;

import android.content.Context;

import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.utils.SpUtils;

public class FirstOpenPresenter extends BasePresenter {

    /**
     * 保存已经第一次启动
     *
     * @param context 上下文
     */
    public void markFirstOpen(Context context) {
        if (context == null) {
            return;
        }
        SpUtils.put(context, "is_first_open_app", true);
    }

}
