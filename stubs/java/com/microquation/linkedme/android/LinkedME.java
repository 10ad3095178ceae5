// Stand-in for the LinkedME deep-link SDK: deep links are handled by the app's own intents, so there is no jump constraint to lift.
package com.microquation.linkedme.android;

public class LinkedME {
    private static final LinkedME INSTANCE = new LinkedME();

    public static LinkedME getInstance() {
        return INSTANCE;
    }

    public void removeJumpConstraint() {
    }
}
