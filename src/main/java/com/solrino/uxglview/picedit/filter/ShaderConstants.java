/*
 * Holds GLSL ES sources for the picture-edit filters. Every vertex shader takes a vec2 position
 * and texcoord and passes the texcoord on as vTex; every fragment shader but the OES one starts
 * with HEAD and samples iChannel0 at vTex. Several constants are the same string under another
 * filter's name, so programs built from them behave alike. Each filter's own uniforms must be set
 * by the code that draws with it.
 */
package com.solrino.uxglview.picedit.filter;

/** GLSL sources of the filters: attributes position/texcoord, input iChannel0. */
public class ShaderConstants {

    /**
     * position is used directly as clip coordinates with z 0 and w 1, so a quad from -1 to 1
     * covers the whole target.
     */
    public static final String VERTEX_SHADER =
            "attribute vec2 position;\nattribute vec2 texcoord;\nvarying vec2 vTex;\n"
                    + "void main() { vTex = texcoord; gl_Position = vec4(position, 0.0, 1.0); }\n";

    public static final String BASE_VERTEX_SHADER = VERTEX_SHADER;

    /**
     * uScale multiplies the position around the centre; uScale (0.5, 1.0) draws the image at half
     * width.
     */
    public static final String SCALE_VERTEX_SHADER =
            "attribute vec2 position;\nattribute vec2 texcoord;\nuniform vec2 uScale;\nvarying vec2 vTex;\n"
                    + "void main() { vTex = texcoord; gl_Position = vec4(position * uScale, 0.0, 1.0); }\n";

    public static final String BLUR_VERTEX_SHADER = VERTEX_SHADER;

    public static final String BILATERAL_VERTEX_SHADER = VERTEX_SHADER;

    public static final String CARTOON_VERTEX_SHADER = VERTEX_SHADER;

    /**
     * GLSL ES fragment shaders need a default float precision, which HEAD declares once for every
     * filter that uses it.
     */
    private static final String HEAD = "precision mediump float;\nvarying vec2 vTex;\nuniform sampler2D iChannel0;\n";

    public static final String DEFAULT_FRAGMENT_SHADER = HEAD
            + "void main() { gl_FragColor = texture2D(iChannel0, vTex); }\n";

    public static final String PASSTHROUGH_FRAGMENT_SHADER = DEFAULT_FRAGMENT_SHADER;

    public static final String DRAW_FRAGMENT_SHADER = DEFAULT_FRAGMENT_SHADER;

    /**
     * HEAD cannot be reused: the extension line must come before the declarations, and the input
     * is an external texture sampler rather than sampler2D.
     */
    public static final String OES_FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 vTex;\n"
                    + "uniform samplerExternalOES iChannel0;\n"
                    + "void main() { gl_FragColor = texture2D(iChannel0, vTex); }\n";

    /**
     * Shifts each row sideways by up to 0.005 of the width; at iTime 0 and vTex.y 0 the shift is
     * 0, and the wave moves as iTime grows.
     */
    public static final String TIME_FRAGMENT_SHADER = HEAD + "uniform float iTime;\n"
            + "void main() { vec2 uv = vTex + vec2(0.005 * sin(iTime * 0.1 + vTex.y * 20.0), 0.0);\n"
            + " gl_FragColor = texture2D(iChannel0, uv); }\n";

    /**
     * Mixes the pixel with its luminance: saturation 0 gives grey, 1 the original, and above 1
     * stronger colour.
     */
    public static final String SATURATION_FRAGMENT_SHADER = HEAD + "uniform float saturation;\n"
            + "void main() { vec4 c = texture2D(iChannel0, vTex);\n"
            + " float l = dot(c.rgb, vec3(0.2125, 0.7154, 0.0721));\n"
            + " gl_FragColor = vec4(mix(vec3(l), c.rgb, saturation), c.a); }\n";

    /**
     * Averages the pixel with its neighbours one step either way, the centre counting twice,
     * blends toward that by params.x, then adds brightness times params.w times 0.1 to every
     * channel; brightness 1 with params.w 1 lifts each channel by 0.1 before clamping.
     */
    public static final String BRIGHTNESS_FRAGMENT_SHADER = HEAD
            + "uniform vec2 singleStepOffset;\nuniform float brightness;\nuniform vec4 params;\n"
            + "void main() { vec4 c = texture2D(iChannel0, vTex);\n"
            + " vec3 s = (texture2D(iChannel0, vTex + singleStepOffset).rgb + texture2D(iChannel0, vTex - singleStepOffset).rgb + c.rgb * 2.0) / 4.0;\n"
            + " vec3 r = mix(c.rgb, s, params.x) + brightness * params.w * 0.1;\n"
            + " gl_FragColor = vec4(clamp(r, 0.0, 1.0), c.a); }\n";

    /**
     * Takes luminance differences one step left-right and up-down and outputs their length as
     * grey, so flat areas turn black and edges bright.
     */
    public static final String EDGE_DETECT_FRAGMENT_SHADER = HEAD + "uniform vec2 singleStepOffset;\n"
            + "void main() { vec3 w = vec3(0.2125, 0.7154, 0.0721);\n"
            + " float h = dot(texture2D(iChannel0, vTex + vec2(singleStepOffset.x, 0.0)).rgb - texture2D(iChannel0, vTex - vec2(singleStepOffset.x, 0.0)).rgb, w);\n"
            + " float v = dot(texture2D(iChannel0, vTex + vec2(0.0, singleStepOffset.y)).rgb - texture2D(iChannel0, vTex - vec2(0.0, singleStepOffset.y)).rgb, w);\n"
            + " gl_FragColor = vec4(vec3(length(vec2(h, v))), 1.0); }\n";

    /**
     * Five samples along one offset with weights 0.4, 0.2, 0.2, 0.1 and 0.1, summing to 1; with
     * texelHeight 0 the pass blurs only horizontally.
     */
    public static final String BLUR_FRAGMENT_SHADER = HEAD + "uniform float texelWidth;\nuniform float texelHeight;\n"
            + "void main() { vec2 o = vec2(texelWidth, texelHeight);\n"
            + " vec4 s = texture2D(iChannel0, vTex) * 0.4;\n"
            + " s += (texture2D(iChannel0, vTex + o) + texture2D(iChannel0, vTex - o)) * 0.2;\n"
            + " s += (texture2D(iChannel0, vTex + 2.0 * o) + texture2D(iChannel0, vTex - 2.0 * o)) * 0.1;\n"
            + " gl_FragColor = s; }\n";

    /**
     * The loops run over fixed bounds from -8 to 8, since GLSL ES loops need constant limits, and
     * radius masks the samples; radius 2 averages a 5 by 5 block of 25 texels, and a radius above
     * 8 acts as 8.
     */
    public static final String BOX_BLUR_FRAGMENT_SHADER = HEAD + "uniform int radius;\nuniform vec2 scSize;\n"
            + "void main() { vec4 s = vec4(0.0); float n = 0.0;\n"
            + " for (int x = -8; x <= 8; x++) { for (int y = -8; y <= 8; y++) {\n"
            + "  if (abs(float(x)) <= float(radius) && abs(float(y)) <= float(radius)) { s += texture2D(iChannel0, vTex + vec2(float(x), float(y)) * scSize); n += 1.0; } } }\n"
            + " gl_FragColor = s / n; }\n";

    /**
     * Averages the centre, with weight 1, and samples at -2, -1, 1 and 2 steps, each weighted by
     * how close its colour is to the centre; with distanceNormalizationFactor 4 a colour distance
     * of 0.1 gives weight 0.6, and 0.25 or more gives 0.
     */
    public static final String BILATERAL_FRAGMENT_SHADER = HEAD
            + "uniform vec2 singleStepOffset;\nuniform float distanceNormalizationFactor;\n"
            + "void main() { vec4 c = texture2D(iChannel0, vTex); vec4 s = c; float n = 1.0;\n"
            + " for (int i = -2; i <= 2; i++) { if (i == 0) continue;\n"
            + "  vec4 t = texture2D(iChannel0, vTex + float(i) * singleStepOffset);\n"
            + "  float w = 1.0 - min(distance(t, c) * distanceNormalizationFactor, 1.0);\n"
            + "  s += t * w; n += w; }\n"
            + " gl_FragColor = s / n; }\n";

    /**
     * Quantizes each channel to quantizationLevels steps and paints the pixel black where the
     * luminance gradient reaches threshold; with 10 levels a channel of 0.34 becomes floor(3.9) /
     * 10 = 0.3.
     */
    private static final String TOON_BODY = "uniform float texelWidth;\nuniform float texelHeight;\n"
            + "uniform float threshold;\nuniform float quantizationLevels;\n"
            + "void main() { vec4 c = texture2D(iChannel0, vTex); vec3 w = vec3(0.2125, 0.7154, 0.0721);\n"
            + " float h = dot(texture2D(iChannel0, vTex + vec2(texelWidth, 0.0)).rgb - texture2D(iChannel0, vTex - vec2(texelWidth, 0.0)).rgb, w);\n"
            + " float v = dot(texture2D(iChannel0, vTex + vec2(0.0, texelHeight)).rgb - texture2D(iChannel0, vTex - vec2(0.0, texelHeight)).rgb, w);\n"
            + " vec3 q = floor(c.rgb * quantizationLevels + 0.5) / quantizationLevels;\n"
            + " gl_FragColor = vec4(q * (1.0 - step(threshold, length(vec2(h, v)))), c.a); }\n";

    public static final String TOON_FRAGMENT_SHADER = HEAD + TOON_BODY;

    public static final String CARTOON_FRAGMENT_SHADER = HEAD + TOON_BODY;

    /**
     * Reads a 512 by 512 lookup image of 8 by 8 tiles: blue scaled to 0..63 picks two neighbouring
     * tiles, red and green pick the texel inside a tile with a half-texel inset, and the two
     * results are mixed by the blue fraction. Blue 0.5 gives 31.5, blending tile 31 (row 3, column
     * 7) and tile 32 (row 4, column 0) equally.
     */
    public static final String COLOR_LOOKUP_FRAGMENT_SHADER = HEAD + "uniform sampler2D iChannel1;\n"
            + "void main() { vec4 c = texture2D(iChannel0, vTex);\n"
            + " float b = c.b * 63.0; vec2 q1; q1.y = floor(floor(b) / 8.0); q1.x = floor(b) - q1.y * 8.0;\n"
            + " vec2 q2; q2.y = floor(ceil(b) / 8.0); q2.x = ceil(b) - q2.y * 8.0;\n"
            + " vec2 t = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * c.rg;\n"
            + " vec4 n1 = texture2D(iChannel1, q1 * 0.125 + t); vec4 n2 = texture2D(iChannel1, q2 * 0.125 + t);\n"
            + " gl_FragColor = vec4(mix(n1, n2, fract(b)).rgb, c.a); }\n";
}
