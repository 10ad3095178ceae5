/*
 * View contract for the download screen that supplies a Context.
 */
package com.solrino.person.down;

import android.content.Context;

import com.solrino.base.BaseView;

/**
 * @Description:我的下载页面
 */

public interface DownloadView extends BaseView {

    Context getContext();
}
