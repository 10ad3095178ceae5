/*
 * Gives ShaderConstants sources the filters package's names; each field is the same string, so
 * vertext_str and gaussblur_v_str are one shader, as are fragment_f_str and finalfilter_f_str.
 */
package com.solrino.uxglview.picedit.filters;

import com.solrino.uxglview.picedit.filter.ShaderConstants;

/** GLSL sources of the filters package (same attributes and input as ShaderConstants). */
public class uxfilters {

    public static final String vertext_str = ShaderConstants.VERTEX_SHADER;

    public static final String scalevert_v_str = ShaderConstants.SCALE_VERTEX_SHADER;

    public static final String gaussblur_v_str = ShaderConstants.BLUR_VERTEX_SHADER;

    public static final String fragment_f_str = ShaderConstants.DEFAULT_FRAGMENT_SHADER;

    public static final String finalfilter_f_str = ShaderConstants.DRAW_FRAGMENT_SHADER;

    public static final String gaussblur_f_str = ShaderConstants.BLUR_FRAGMENT_SHADER;

    /**
     * beautyfilter_f_str is the smoothing-and-brightness shader and colorfilter_str the
     * lookup-table shader, so their uniforms are those declared in ShaderConstants.
     */
    public static final String beautyfilter_f_str = ShaderConstants.BRIGHTNESS_FRAGMENT_SHADER;

    public static final String colorfilter_str = ShaderConstants.COLOR_LOOKUP_FRAGMENT_SHADER;
}
