/*
 * A shader filter built on the time fragment shader that also sets an iTime uniform, which grows
 * on each bind.
 */
package com.solrino.uxglview.picedit.filter;

import android.content.Context;
import android.opengl.GLES20;

/**
 * 自带时间的shader滤镜
 */

public class TimeShaderFilter extends ShaderFilter {

    private float elapsedTime = 0f;

    public TimeShaderFilter(Context context) {
        super(context,
                ShaderConstants.BASE_VERTEX_SHADER,
                ShaderConstants.TIME_FRAGMENT_SHADER);
    }

    @Override
    public void bindInputs(int inputTexId, int inputTexId2) {
        super.bindInputs(inputTexId, inputTexId2);

        int frameLoc = GLES20.glGetUniformLocation(getProgram(), "iTime");
        // Wraps back to 0 once it passes 1000, which takes about 50,000 binds at 0.02 each.
        elapsedTime += 0.02f; //每次绑定时间递增0.02
        if (elapsedTime > 1000.0)
            elapsedTime = 0;
        GLES20.glUniform1f(frameLoc, elapsedTime);
    }
}
