/*
 * Adapter that binds a DataNovelChapterList into catalog rows. Each row shows the chapter number,
 * its title and a lock icon for priced chapters. A tapped row reports its chapter to an
 * OnChapterClickListener. The list is replaced whole through setChapterList, which redraws
 * everything.
 */
package com.solrino.novel.read.page.catelog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataNovelChapterList;
import com.solrino.novel.R;

public class NovelCatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int viewTypeNormal = 0;
    public final int viewTypeLocked = 1;

    /**
     * Holds the number, title and lock views of one row, looked up once when the row is inflated.
     */
    public class ChapterViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView chapterNumText;
        TextView chapterNameText;
        ImageView lockIcon;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            chapterNumText = (TextView) itemView.findViewById(R.id.tv_chapter_num);
            chapterNameText = (TextView) itemView.findViewById(R.id.tv_chapter_name);
            lockIcon = (ImageView) itemView.findViewById(R.id.iv_chapter_lock);
        }

        public View getItemView() {
            return itemView;
        }
    }

    private Context context;
    private DataNovelChapterList chapterList;
    private OnChapterClickListener clickListener;

    public NovelCatalogAdapter(Context context) {
        this.context = context;
    }

    public void setOnChapterClickListener(OnChapterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Every row uses the same layout whatever the viewType. It is inflated without a parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChapterViewHolder(View.inflate(context, R.layout.item_novel_catalog, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row position indexes getChapters() directly. A null entry leaves the row showing
        // whatever it was last bound to.
        final ChaptersBean chapter = chapterList.getChapters().get(position);
        if (chapter != null) {
            ChapterViewHolder chapterViewHolder = (ChapterViewHolder) holder;
            // The listener is replaced on every bind, so a recycled row reports the chapter it
            // currently shows.
            chapterViewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null) {
                        clickListener.onChapterClick(chapter.getChapterRank(), chapter);
                    }
                }
            });
            // The number text is the chapter's rank formatted into the chapter-number string.
            chapterViewHolder.chapterNumText.setText(String.format(context.getString(R.string.novel_chapter_num), chapter.getChapterRank()));

            String chapterName = chapter.getTitle();
            if (!TextUtils.isEmpty(chapterName)) {
                chapterViewHolder.chapterNameText.setText(chapterName);
            } else {
                // An empty title is cleared so a recycled row doesn't keep a previous chapter's
                // title.
                chapterViewHolder.chapterNameText.setText("");
            }

            // The lock appears only for a non-null price above zero. It shows the locked image
            // when unpaid and the unlocked one when paid. A price of 0 or null hides it.
            if (chapter.getPrice() != null && chapter.getPrice() > 0) {
                chapterViewHolder.lockIcon.setVisibility(View.VISIBLE);
                if (!chapter.getIsPaid()) {
                    chapterViewHolder.lockIcon.setImageResource(R.drawable.icon_novel_pay_locking);
                } else {
                    chapterViewHolder.lockIcon.setImageResource(R.drawable.icon_novel_pay_unlocking);
                }
            } else {
                chapterViewHolder.lockIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the list's total field, not from the size of getChapters(). A null
        // list gives 0.
        return chapterList == null ? 0 : chapterList.getTotal();
    }

    /**
     * A null list is ignored and the previous list stays. Otherwise every row is redrawn.
     */
    public void setChapterList(DataNovelChapterList chapterList) {
        if(chapterList != null) {
            this.chapterList = chapterList;
            notifyDataSetChanged();
        }
    }

    public DataNovelChapterList getChapterList() {
        return chapterList;
    }

    /**
     * The first argument receives the chapter's rank from onBindViewHolder, not its row position.
     */
    public interface OnChapterClickListener {
        public void onChapterClick(int position, ChaptersBean chaptersBean);
    }
}
