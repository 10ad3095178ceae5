/*
 * Renders a branch-choice row. bindStage rebuilds one tappable text row per option inside a scroll
 * container and reports taps through the holder's RoleClickListener. It replaces the base
 * bindStage entirely and never calls super. As a result, the base content click, comment badge,
 * typing text and avatar binding never run for this row, and the RoleView hooks are empty or
 * return null.
 */
package com.solrino.novel.read.role;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.base.bean.data.SceneType;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.R;

import java.util.List;

public class BranchOptionsViewHolder extends BaseDialogViewHolder {

    /**
     * Cleared and refilled on every bind, so a recycled holder never keeps the previous row's
     * options.
     */
    LinearLayout optionsContainer;
    NestedScrollView scrollView;

    public BranchOptionsViewHolder(View itemView, RoleClickListener listener) {
        super(itemView);
        this.optionsContainer = itemView.findViewById(R.id.ll_container);
        this.scrollView = itemView.findViewById(R.id.scroll_view);
        setClickListener(listener);
    }

    /**
     * Left empty because this class's bindStage never calls bindDialog.
     */
    @Override
    public void bindDialog(DataChapterDetail.DialogRespsBean.DialogMaterialResp resp, RoleClickListener listener, int offsetIndex,
                           boolean isAction, DataChapterDetail.DialogRespsBean.RoleRespBean roleRespBean) {

    }


    @Override
    public void bindStage(IAvgNovelStage iAvgNovelStage, Context context, final DataChapterDetail.DialogRespsBean dialogRespsBean
            , int position) {
        List<DataChapterDetail.BranchJumpBean> lists = dialogRespsBean.getOptionsList();
        this.optionsContainer.removeAllViews();
        // The height is written into the scroll view's existing LayoutParams object; the scene and
        // the number of dialogs in the stage choose between a fixed cap and wrap content.
        final ViewGroup.LayoutParams params = scrollView.getLayoutParams();
        if (iAvgNovelStage.getCurrentScene() == SceneType.AVG_MODE) {
            // Example: in AVG mode with two dialogs in the stage, five options get the 194dp cap;
            // the same five options with a single dialog stay wrap content, because that cap
            // applies only above six.
            if (iAvgNovelStage.getDialogCountInStage() > 1) {
                // stage 有多个dialog的时候，选项默认展示3个，超过三个可以上下滚动
                if (lists != null && lists.size() > 3) {
                    params.height = DensityUtils.dip2px(context, 194);
                } else {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            } else {
                // stage 右单个 dialog的时候，选项数量 超过6个可以滚动，默认展示6个
                if (lists != null && lists.size() > 6) {
                    params.height = DensityUtils.dip2px(context, 410);
                } else {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
        } else {
            // Outside AVG mode the container always wraps its content, whatever the option count.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // A null or empty list returns here, after the container was emptied and the height set,
        // which leaves an empty row.
        if (lists == null || lists.size() <= 0) {
            return;
        }
        for (int i = 0; i < lists.size(); i++) {
            final DataChapterDetail.BranchJumpBean option = lists.get(i);
            // Null entries are skipped and leave no gap.
            if (option != null) {
                // The option layout's root must be a TextView, or this cast throws.
                TextView textView = (TextView) View.inflate(context, R.layout.item_novel_one_option, null);
                textView.setText(option.getContent());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the inherited listener field at tap time, so the holder's current
                        // listener receives both the dialog and the chosen option.
                        if (listener != null) {
                            listener.onBranchClick(dialogRespsBean, option);
                        }
                    }
                });
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, DensityUtils.dip2px(context, 44));
                // Each option takes 44dp plus a 10dp top margin, 54dp in all.
                layoutParams.topMargin = DensityUtils.dip2px(context, 10);
                this.optionsContainer.addView(textView, layoutParams);
            }
        }
    }

    @Override
    public View getVoiceView() {
        return null;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public TextView getExtraView() {
        return null;
    }

    @Override
    public void setTypingContent(CharSequence typingContent, boolean animation) {

    }

    @Override
    public void setName(CharSequence name) {

    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public void loadAvatar(String url) {

    }
}
