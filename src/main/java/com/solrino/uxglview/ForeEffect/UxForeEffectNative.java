/*
 * Stores the resource path given at creation and the last command it receives, and clears the
 * command when the view is destroyed; the size-change and frame callbacks leave its state
 * unchanged.
 */
package com.solrino.uxglview.ForeEffect;

// Stand-in for the native foreground-effect renderer: it only keeps what it is handed.
public class UxForeEffectNative {
    private String resPath;
    private String lastCommand;

    public void onViewCreate(String resPath) {
        this.resPath = resPath;
    }

    public void onViewChanged(int width, int height) {
    }

    public void onDrawFrame() {
    }

    public void onCommand(String cmd) {
        lastCommand = cmd;
    }

    public void onViewDestroy() {
        lastCommand = null;
    }
}
