/*
 * Shows a novel's introduction as one row of the detail list. setDetail copies the introduction
 * text, and bindViewHolder puts it, or a placeholder string when it is empty, into a folding text
 * view. Tapping the fold control opens a dialog with the full text. The holder reads the item's
 * introduce field at click time, so the dialog shows the value from the latest setDetail call, not
 * the one present when the row was bound.
 */
package com.solrino.novel.read.details.items;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataNovelDetail;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.FolderTextView;
import com.solrino.novel.R;

/**
 * 小说详情页的章节信息Item
 */
public class DetailChapterIntroItem implements DetailItem {

    /**
     * Raw introduction from the last setDetail call; it is null until then, and bindViewHolder
     * treats that the same as empty text.
     */
    private String introduce;

    @Override
    public Integer getViewType() {
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_novel_detail_chapter_introduce, parent, false);
        return new IntroViewHolder(rootView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IntroViewHolder) {
            // TextUtils.isEmpty covers both null and zero-length text, so either case shows the
            // novel_des_empty placeholder instead of a blank row.
            String text = TextUtils.isEmpty(introduce) ? ((IntroViewHolder) holder).context.getString(R.string.novel_des_empty) : introduce;
            ((IntroViewHolder) holder).introText.setText(text);
        }

    }

    /**
     * The caller must pass a non-null detail. The text is read once here, so later changes to the
     * detail object are not seen until this is called again.
     */
    public void setDetail(DataNovelDetail detail) {
        this.introduce = detail.getIntroduce();
    }

    @Override
    public void onEvent(Object event) {

    }

    private class IntroViewHolder extends RecyclerView.ViewHolder {
        private final Context context;
        private FolderTextView introText;

        private IntroViewHolder(View rootView) {
            super(rootView);
            context = rootView.getContext();
            introText = (FolderTextView) rootView.findViewById(R.id.tv_introduce_detail);
            // A transparent highlight colour keeps the text view from tinting text while it is
            // pressed or selected.
            introText.setHighlightColor(rootView.getContext().getResources().getColor(R.color.transparent));
            introText.setOnFolderClickListener(new FolderTextView.OnFolderClickListener() {
                @Override
                public void onFolderClick() {
                    showIntroDialog();
                }
            });
        }

        private void showIntroDialog() {
            CommonDialog dialog = new CommonDialog(context);
            dialog.setTitle(context.getResources().getString(R.string.novel_introduce))
                    .setSingleButton()
                    .setContentGravity(Gravity.NO_GRAVITY)
                    .setContent(introduce)
                    .setContentTextSize(15f)
                    .setButtonMode(3)
                    .setContentPadding(DensityUtils.dip2px(context,15), DensityUtils.dip2px(context, 10),
                            DensityUtils.dip2px(context, 15), DensityUtils.dip2px(context, 20))
                    .show();
            // The 295dp width is converted to pixels for the current screen, e.g. 590px at a
            // density of 2, and is applied after show() has been called.
            dialog.setDialogWidth(DensityUtils.dip2px(context,295));
        }
    }
}
