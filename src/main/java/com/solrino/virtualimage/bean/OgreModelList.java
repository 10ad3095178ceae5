/*
 * Wraps a mutable map from model id to resource. getModel returns the live map, so changes made
 * through it and clear() are seen by every holder.
 */
package com.solrino.virtualimage.bean;

import java.util.HashMap;
import java.util.Map;

/** The models the engine has joined to its scene, by model id, with the resource each came from. */
public class OgreModelList {
    private final Map<String, String> model = new HashMap<>();

    public Map<String, String> getModel() {
        return model;
    }

    public void clear() {
        model.clear();
    }
}
