/*
 * Adapts the AttentionFloatView base class to the end of a live. Binding a group passes the
 * group's leader to the base class's bindData, and the local close listener type is wrapped in the
 * base class's OnCloseListener.
 */
package com.solrino.room.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solrino.base.bean.data.DataGroup;

/**
 * The follow bubble shown when a live ends: it shows the host's group and its leader, and closes
 * on its close button.
 */
public class LiveEndAttentionFloatView extends AttentionFloatView {

    public interface OnLiveEndAttentionCloseListener {
        void onLiveEndAttentionClose();
    }

    public LiveEndAttentionFloatView(Context context) {
        this(context, null);
    }

    public LiveEndAttentionFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(DataGroup group) {
        // A null group leaves the bubble's current content unchanged.
        if (group != null) {
            bindData(group.getGroupLeaderUserResp());
        }
    }

    public void setClickAttentionViewCloseListener(final OnLiveEndAttentionCloseListener listener) {
        // The wrapper checks the outer listener at tap time, so passing null makes the close
        // button do nothing here.
        setClickAttentionViewCloseListener(new OnCloseListener() {
            @Override
            public void onCloseClick() {
                if (listener != null) {
                    listener.onLiveEndAttentionClose();
                }
            }
        });
    }
}
