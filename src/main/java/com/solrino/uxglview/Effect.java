/*
 * Passes group, type, duration and listener straight to UxAnimation and adds no state, giving
 * EffectManager a typed effect to add.
 */
package com.solrino.uxglview;

import com.solrino.avgrela.UxAnimation;

/** One switching effect of the effect view: the avg animation under the renderer's name. */
public class Effect extends UxAnimation {

    public Effect(int groupID, int typeID, int duration, onAnimationListener listener) {
        super(groupID, typeID, duration, listener);
    }
}
