/*
 * ShaderFilter pass that feeds the time shader a per-instance frame counter as iTime.
 */
package com.solrino.uxglview.picedit.filter;

import android.content.Context;
import android.opengl.GLES20;

public class TimeFilter extends ShaderFilter{
    private float time = 0.0f;

    public TimeFilter(Context context) {
        super(context, ShaderConstants.VERTEX_SHADER, ShaderConstants.TIME_FRAGMENT_SHADER);
    }

    @Override
    public void bindInputs(int width, int height) {
        super.bindInputs(width, height);
        int loc = GLES20.glGetUniformLocation(getProgram(), "iTime");
        // Advanced once per pass, so the uploads run 1, 2, ..., 1000; the next step makes 1001,
        // which resets to 0.
        time += 1.0f;
        if(time > 1000)
            time = 0.0f;
        GLES20.glUniform1f(loc, time);
    }

}
