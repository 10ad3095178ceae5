/*
 * Serializable holder of the three strings PhotoComposer reads when composing a photo.
 */
package com.solrino.kilanovel.tabme.makeface.photo;

import java.io.Serializable;

/** What a photo is composed of: the template's resource and the models that go into it. */
public class PhotoParams implements Serializable {

    /** The id of the template's resource: the scene the models stand in. */
    public String resId;
    /** The protocol of the first model in the photo. */
    public String configName;
    /** The protocol of the second model, empty for a photo of one. */
    public String modelName;

    /**
     * Stores the values as given; a null or an empty modelName both make PhotoComposer draw a
     * single model.
     */
    public PhotoParams(String resId, String configName, String modelName) {
        this.resId = resId;
        this.configName = configName;
        this.modelName = modelName;
    }
}
