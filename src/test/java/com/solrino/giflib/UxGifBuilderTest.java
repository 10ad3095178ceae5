/*
 * Builds a one-frame 4 by 4 GIF in a temporary folder and checks both the callback and the file.
 * The listener must report the file's Uri, and the file must start with the six-byte GIF89a
 * header. Any error code passed to onError fails the test, because that listener throws.
 */
package com.solrino.giflib;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** Frames added between startBuildGif and endGif end up in the GIF file at the given path. */
@RunWith(RobolectricTestRunner.class)
public class UxGifBuilderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void framesAddedAfterTheStartMakeAGif() throws Exception {
        // A one-element array lets the anonymous listener hand the Uri back. The assertion after
        // endGif reads it right away, so onFinish must have run by the time endGif returns.
        final Uri[] finished = new Uri[1];
        UxGifBuilder builder = new UxGifBuilder(4, 4, new UxGifBuilder.UxGifBuilderListener() {
            @Override
            public void onFinish(Uri gifUri) {
                finished[0] = gifUri;
            }

            @Override
            public void onError(int errCode) {
                throw new AssertionError("error " + errCode);
            }
        });
        File gif = new File(folder.getRoot(), "out.gif");
        builder.startBuildGif(gif.getPath());
        builder.addFrame(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        builder.endGif();

        assertEquals(Uri.fromFile(gif), finished[0]);
        byte[] head = new byte[6];
        try (InputStream in = new FileInputStream(gif)) {
            assertEquals(6, in.read(head));
        }
        assertEquals("GIF89a", new String(head, "US-ASCII"));
    }
}
