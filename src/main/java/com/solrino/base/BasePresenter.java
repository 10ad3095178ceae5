/*
 * Declares the presenter contract: init binds a context and any BaseView once, then the host
 * forwards its create, save, restore, start, resume, pause, stop and destroy steps.
 */
package com.solrino.base;

import android.content.Context;
import android.os.Bundle;

/**
 * A presenter as the screens drive it: bound to its view once, then told of each lifecycle step.
 */
public interface BasePresenter {

    <T extends BaseView> void init(Context context, T ui);

    void onUICreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onUIStart();

    void onUIResume();

    void onUIPause();

    void onUIStop();

    void onUIDestory();
}
