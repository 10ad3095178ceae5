/*
 * Callbacks through which the splash screen skips or shows its image.
 */
package com.solrino.kilanovel.entry.splash;

import com.solrino.base.BaseView;

/**
 * description:闪屏页面view接口
 */
public interface SplashView extends BaseView {

    void skipSplash();

    void showSplashImage();


}
