/*
 * ShaderFilter pass for the brightness shader that adds the texel step, a fixed brightness of 0.34
 * and four fixed parameters sent as one vec4 uniform.
 */
package com.solrino.uxglview.picedit.filter;

import android.content.Context;
import android.opengl.GLES20;

public class BrightnessFilter extends ShaderFilter{
    public BrightnessFilter(Context context) {
        super(context, ShaderConstants.VERTEX_SHADER, ShaderConstants.BRIGHTNESS_FRAGMENT_SHADER);
    }

    @Override
    public void bindInputs(int width, int height) {
        super.bindInputs(width, height);

        int loc = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        GLES20.glUniform2f(loc, 1.0f / width, 1.0f / height);

        loc = GLES20.glGetUniformLocation(getProgram(), "brightness");
        GLES20.glUniform1f(loc, 0.34f);

        loc = GLES20.glGetUniformLocation(getProgram(), "params");
        // The array is rebuilt on every pass and only supplies the four separate floats for
        // glUniform4f.
        float[] params = new float[] {
                0.748f, 0.874f, 0.241f, 0.241f
        };
        GLES20.glUniform4f(loc, params[0], params[1], params[2], params[3]);
    }
}
