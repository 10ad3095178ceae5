/*
 * A singleton slot holding the CommonService the mini player uses.
 */
package com.solrino.kilanovel.app.miniplay;

import com.solrino.base.app.CommonService;

/**
 * Keeps the common service that the mini player works with; the app's bridge registers itself.
 */
public class MiniPlayManager {

    private static final MiniPlayManager INSTANCE = new MiniPlayManager();

    private CommonService service;

    private MiniPlayManager() {
    }

    public static MiniPlayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Each call replaces the service stored before; there is no unregister.
     */
    public void register(CommonService service) {
        this.service = service;
    }
}
