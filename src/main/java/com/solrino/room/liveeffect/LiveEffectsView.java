/*
 * A frame layout whose background is tinted by an effect id. setEffect clamps the id into 0 to
 * EFFECT_COUNT and uses it as an index into EFFECT_COLORS, where index 0 is transparent.
 * getRandomEffect picks one of the real effects and never 0. getEffectId returns the id as kept
 * after clamping.
 */
package com.solrino.room.liveeffect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solrino.room.R;

import java.util.Random;

/**
 * The animated background of a voice room; each effect id tints the room differently, and 0 is
 * no effect.
 */
public class LiveEffectsView extends FrameLayout {

    /** The effects a room can pick from: 1 to EFFECT_COUNT. */
    public static final int EFFECT_COUNT = 4;
    /**
     * Indexed by effect id, so it holds EFFECT_COUNT + 1 entries; adding an effect means raising
     * EFFECT_COUNT and adding a color here at the same time.
     */
    private static final int[] EFFECT_COLORS = {
            android.R.color.transparent, R.color.color_40FF8383, R.color.black_alpha15p,
            R.color.color_E627292B, R.color.black_alpha50p};

    private int effectId;

    public LiveEffectsView(Context context) {
        this(context, null);
    }

    public LiveEffectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int getRandomEffect() {
        // nextInt(4) gives 0 to 3, so the result is 1 to 4.
        return 1 + new Random().nextInt(EFFECT_COUNT);
    }

    public void setEffect(int effectId) {
        // An id out of range, such as -1 or 5, becomes 0 and leaves the view transparent instead
        // of indexing past the array.
        this.effectId = effectId < 0 || effectId > EFFECT_COUNT ? 0 : effectId;
        setBackgroundResource(EFFECT_COLORS[this.effectId]);
    }

    public int getEffectId() {
        return effectId;
    }
}
