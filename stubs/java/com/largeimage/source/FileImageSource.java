// Stand-in for the LargeImageView library: an image file to show, decoded at a reduced size.
package com.largeimage.source;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class FileImageSource {
    private final String path;

    public FileImageSource(File file) {
        this(file.getAbsolutePath());
    }

    public FileImageSource(String path) {
        this.path = path;
    }

    /** Decodes the file sampled down by powers of two until it is at most maxWidth wide and maxHeight high. */
    public Bitmap decode(int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
