/*
 * Adds spacing between rows of an AvgNovelStage list based on the stage's current scene. In chat
 * mode the first item gets a top gap; in other scenes each branch-option row gets a bottom gap.
 * Any other RecyclerView gets no offsets.
 */
package com.solrino.novel.read.avg;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.SceneType;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.read.role.BranchOptionsViewHolder;

public class AvgItemDecoration extends RecyclerView.ItemDecoration {
    private int topSpacing;

    public AvgItemDecoration(Context context) {
        // 44dp converted to pixels once in the constructor and reused for every layout pass.
        topSpacing = DensityUtils.dip2px(context, 44.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent instanceof AvgNovelStage) {
            AvgNovelStage avgNovelStage = ((AvgNovelStage) parent);
            int itemPosition = parent.getChildLayoutPosition(view);
            // The chat-mode branch only pads the item at layout position 0 and leaves the rest
            // untouched.
            if (avgNovelStage.getCurrentScene() == SceneType.CHAT_MODE) {
                if (itemPosition == 0) {
                    outRect.top = topSpacing;
                }
            } else {
                if (parent.getChildViewHolder(view) instanceof BranchOptionsViewHolder) {
                    // The 12dp bottom gap is recomputed from the parent's context on each call
                    // instead of being cached like the top gap.
                    outRect.bottom = DensityUtils.dip2px(parent.getContext(), 12.0F);
                }

            }
        }

    }

}
