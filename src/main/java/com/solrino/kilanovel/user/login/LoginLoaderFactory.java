package com.solrino.kilanovel.user.login;

import com.solrino.kilanovel.common.LoginDataCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory to create login-related loaders.
 */
public class LoginLoaderFactory {

    private static final String TAG = "LoginLoaderFactory";

    /**
     * Create the list of login loaders.
     *
     */
    public static List<LoginLoader> createLoaders() {
        // A new mutable list on each call; the order of adds is the order loaders will be seen.
        List<LoginLoader> loaders = new ArrayList<>();

        // Add login data cache loader
        loaders.add(new LoginDataCache());

        return loaders;
    }
}
