// Stand-in for the carrier one-tap login SDK: no carrier service is reachable, so no number is pre-fetched.
package com.solrino.quicklogin;

/**
 * Keeps the state of the carrier pre-login. Operator types: 0 none, 1 China Mobile, 2 China
 * Unicom, 3 China Telecom.
 */
public final class QuickLoginManager {

    /**
     * Eagerly built single instance; the constructor is private.
     */
    private static final QuickLoginManager INSTANCE = new QuickLoginManager();
    /**
     * Static, so it is shared by every caller and read without the instance.
     */
    private static int operatorType;

    private QuickLoginManager() {
    }

    public static QuickLoginManager getInstance() {
        return INSTANCE;
    }

    /** Asks the carrier for the masked number of this device; without a carrier SDK none comes. */
    public void preLogin(String page) {
        // Ignores page and resets the operator type to 0 on every call.
        operatorType = 0;
    }

    public static int getOperatorType() {
        return operatorType;
    }
}
