/*
 * Reads shader text from raw resources, compiles shaders into programs and creates 2D textures,
 * either empty or filled from a drawable, all with the same linear, clamped sampling. Every GL
 * call acts on the context current on the calling thread, so these helpers must run on the GL
 * thread. Both texture builders bind the new texture before setParams because texture parameters
 * apply to whichever texture is bound.
 */
package com.solrino.uxglview.picedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Shader, program and texture helpers for the picture-edit filters. */
public class PhotoGlUtils {
    private static final String TAG = "PhotoGlUtils";

    /**
     * Copies the stream in 4096-byte chunks; on a read error the error is logged and the text read
     * so far is returned, possibly empty.
     */
    public static String readRawResource(Context context, int rawId) {
        InputStream in = context.getResources().openRawResource(rawId);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
        } catch (IOException e) {
            Log.e(TAG, "readRawResource", e);
        }
        // ByteArrayOutputStream.toString decodes with the platform default charset.
        return out.toString();
    }

    /**
     * Returns the shader name, or 0 after logging the info log and deleting the shader when
     * compilation fails.
     */
    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public static int createProgram(String vertexShader, String fragmentShader) {
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        // Deleting after linking only marks the shaders; GL frees them when the program holding
        // them is deleted.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        return program;
    }

    public static int createTexture(int width, int height) {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
        setParams();
        // Null data allocates width by height RGBA storage with undefined contents, suited to a
        // render target; the new texture stays bound.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        return tex[0];
    }

    /** Loads a drawable into a new texture; size receives its width and height. */
    public static int loadBitmapTexture(Context context, int resId, int[] size) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Keeps the bitmap at its stored pixel size instead of scaling it to screen density, so
        // size reports the real texel size.
        opts.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, opts);
        // On a decode failure 0 is returned and size is left unchanged; size must have room for
        // two values.
        if (bitmap == null) {
            return 0;
        }
        size[0] = bitmap.getWidth();
        size[1] = bitmap.getHeight();
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
        setParams();
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // texImage2D has copied the pixels into the texture, so the bitmap can be recycled here.
        bitmap.recycle();
        return tex[0];
    }

    private static void setParams() {
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }
}
