package com.solrino.base.bean.data;

import java.io.Serializable;

/** Marker of the beans that the server sends; they travel in intents and bundles. */
public interface BaseData extends Serializable {
}
