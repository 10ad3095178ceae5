package com.solrino.base.manage.image;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The pictures being compressed before upload, by their content url. */
public final class ImageCompressManager {

    private static final ImageCompressManager INSTANCE = new ImageCompressManager();

    private final Set<String> compressing = Collections.synchronizedSet(new LinkedHashSet<String>());

    private ImageCompressManager() {
    }

    public static ImageCompressManager getInstance() {
        return INSTANCE;
    }

    public void add(String contentUrl) {
        compressing.add(contentUrl);
    }

    public void remove(String contentUrl) {
        compressing.remove(contentUrl);
    }

    public boolean isCompressing(String contentUrl) {
        return compressing.contains(contentUrl);
    }
}
