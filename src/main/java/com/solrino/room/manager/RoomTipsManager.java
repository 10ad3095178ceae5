/*
 * Singleton that keeps at most one tip TextView per type in a SparseArray. showCustomTip drops any
 * old tip of that type and builds a new view. It adds the view to the container, shifts it
 * sideways to the anchor's x, shows the container and records the view. hideTip forgets the view
 * and detaches it. The container's visibility is only ever turned on here.
 */
package com.solrino.room.manager;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.room.R;

/**
 * The small tips over the bottom bar buttons (send a picture, more, ...): one tip a type, shown in
 * the tip container above its button, until hidden.
 */
public class RoomTipsManager {

    /**
     * Indexed by tip type, so valid types run from 0 to 4.
     */
    private static final int[] TIP_TEXTS = {
            R.string.room_tip_select_pic_viewer, R.string.room_tip_send_pic_host, R.string.room_tip_pic_red_point,
            R.string.room_tip_mic_host, R.string.room_tip_more_host};

    private static final RoomTipsManager INSTANCE = new RoomTipsManager();

    private final SparseArray<TextView> tips = new SparseArray<>();

    public static RoomTipsManager getInstance() {
        return INSTANCE;
    }

    /** Shows the tip of type over anchor, in container. */
    public void showTip(Context context, ViewGroup container, View anchor, int type) {
        // A type outside the table still shows a tip, with empty text and the default background;
        // for example, type 5 gives "".
        CharSequence text = type >= 0 && type < TIP_TEXTS.length ? context.getString(TIP_TEXTS[type]) : "";
        showCustomTip(context, container, anchor, type, text, R.drawable.rect_f2ffffff_c100);
    }

    /** Shows text as the tip of type, on the background bgRes. */
    public void showCustomTip(Context context, ViewGroup container, View anchor, int type, CharSequence text, int bgRes) {
        if (context == null || container == null) {
            return;
        }
        // Removes the previous tip of this type first, so it does not stay attached with nothing
        // left to reach it.
        hideTip(type);
        TextView tip = new TextView(context);
        tip.setText(text);
        tip.setTextColor(context.getResources().getColor(R.color.color_27292B));
        tip.setBackgroundResource(bgRes);
        container.addView(tip);
        if (anchor != null) {
            // Both positions are taken in window coordinates, so their difference is the anchor's
            // x inside the container. For example, an anchor at 300 and a container at 40 give a
            // shift of 260 px. Only x is adjusted.
            int[] anchorLocation = new int[2];
            int[] containerLocation = new int[2];
            anchor.getLocationInWindow(anchorLocation);
            container.getLocationInWindow(containerLocation);
            tip.setTranslationX(anchorLocation[0] - containerLocation[0]);
        }
        container.setVisibility(View.VISIBLE);
        tips.put(type, tip);
    }

    public void hideTip(int type) {
        TextView tip = tips.get(type);
        if (tip != null) {
            tips.remove(type);
            // The tip is detached only when its parent is a ViewGroup; it is forgotten either way.
            if (tip.getParent() instanceof ViewGroup) {
                ((ViewGroup) tip.getParent()).removeView(tip);
            }
        }
    }

    /**
     * True while the tip is recorded, even if other code has removed the view from its container.
     */
    public boolean isTipShowing(int type) {
        return tips.get(type) != null;
    }
}
