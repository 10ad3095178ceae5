/*
 * Runs the passthrough fragment shader through ShaderFilter and binds only the base inputs: the
 * input texture and the quad attributes.
 */
package com.solrino.uxglview.picedit.filter;

import android.content.Context;

public class PassthroughFilter extends ShaderFilter {
    public PassthroughFilter(Context context) {
        super(context, ShaderConstants.VERTEX_SHADER, ShaderConstants.PASSTHROUGH_FRAGMENT_SHADER);
    }

    @Override
    public void bindInputs(int width, int height) {
        super.bindInputs(width, height);
    }
}
