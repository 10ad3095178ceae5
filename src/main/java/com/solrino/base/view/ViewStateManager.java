/*
 * Holds one app-wide list of StateView objects and passes the page's pause, resume and destroy to
 * each of them in registration order. register ignores null and any view already present by
 * equals, so each view is called once per event.
 */
package com.solrino.base.view;

import java.util.ArrayList;
import java.util.List;

/**
 * 把页面的暂停、恢复、销毁转给登记过的 View
 */
public class ViewStateManager {

    public interface StateView {
        void onPause();

        void onResume();

        void onDestroy();
    }

    private static final ViewStateManager INSTANCE = new ViewStateManager();

    private final List<StateView> views = new ArrayList<>();

    public static ViewStateManager getInstance() {
        return INSTANCE;
    }

    public void register(StateView view) {
        if (view != null && !views.contains(view)) {
            views.add(view);
        }
    }

    public void pause() {
        // Iterating a copy lets a callback register another view without breaking the loop; a view
        // added this way is not called until the next event.
        for (StateView view : new ArrayList<>(views)) {
            view.onPause();
        }
    }

    public void resume() {
        for (StateView view : new ArrayList<>(views)) {
            view.onResume();
        }
    }

    public void destroy() {
        for (StateView view : new ArrayList<>(views)) {
            view.onDestroy();
        }
        // Cleared after the loop, so destroyed views get no later pause or resume, and views
        // registered afterwards form a new list.
        views.clear();
    }
}
