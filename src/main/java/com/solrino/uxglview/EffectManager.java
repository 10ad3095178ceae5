/*
 * Renames UxAniManager calls one for one: adding, advancing by a time slice, checking for running
 * effects, serializing and clearing each call the matching base method, so their behaviour is the
 * base class's.
 */
package com.solrino.uxglview;

import com.solrino.avgrela.UxAniManager;

/** The running effects of EffectRenderer, kept by the avg animation manager. */
public class EffectManager extends UxAniManager {

    public void addEffect(Effect effect) {
        AddAnimation(effect);
    }

    public void advance(int timeslice) {
        UpdateAni(timeslice);
    }

    public boolean isActive() {
        return HasAnimation();
    }

    public String toJson() {
        return ToSerialData();
    }

    public void clear() {
        RemoveAllAnimation();
    }
}
