/*
 * Lets a screen remap transition ids and supply the views itself.
 */
package com.solrino.kilanovel.view.transition;

import android.view.View;

public interface SharedElementResolver {
    int mapEnterId(int callerId);

    int mapExitId(int selfId);

    View findTransitionView(int targetId);
}
