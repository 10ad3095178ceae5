/*
 * Builds the rows of a drama list from item_drama_list. Each row shows a cover image, title,
 * introduction, author and role count, and its select button hands the row's drama to the
 * OnDramaClickListener. Row data comes from the base adapter through getItem, and the listener is
 * set through setOnDramaClickListener.
 */
package com.solrino.room.drama;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataPiaDrama;
import com.solrino.base.imageloader.DisplayOptions;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.library.view.round.RCImageView;
import com.solrino.room.R;

public class DramaListAdapter extends BaseRecyclerAdapter<DataPiaDrama> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflates with the parent but without attaching, so the row takes the parent's layout
        // params while RecyclerView adds the view itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_drama_list, parent, false);
        return new DramaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final DataPiaDrama drama = getItem(position);
        // A null item returns after the base call, so no text, image or click handler is set for
        // that row.
        if (drama == null) {
            return;
        }
        if (holder instanceof DramaViewHolder) {
            // The cover loads through ImageLoader with the COVER options. Role counts are joined
            // female first, so 3 female and 2 male roles show as "3女 · 2男".
            ImageLoader.getInstance().displayImage(((DramaViewHolder)holder).coverImage, drama.getCoverPic(), DisplayOptions.COVER);
            ((DramaViewHolder)holder).titleText.setText(drama.getTitle());
            ((DramaViewHolder)holder).introText.setText(drama.getIntroduce());
            ((DramaViewHolder)holder).authorText.setText(drama.getAuthor());
            ((DramaViewHolder)holder).actorText.setText(drama.getFemaleRoleNum() + "女 · " + drama.getMaleRoleNum() +"男");
            ((DramaViewHolder)holder).selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The drama is captured as a final at bind time, so a click reports the item
                    // this row was last bound to. Each rebind replaces the handler.
                    listener.onDramaClick(drama);
                }
            });
        }
    }

    public interface OnDramaClickListener {
        void onDramaClick(DataPiaDrama drama);
    }

    private OnDramaClickListener listener;

    public void setOnDramaClickListener(OnDramaClickListener l) {
        this.listener = l;
    }

    /**
     * Holds the six row views, looked up once when the row is inflated so binding does not search
     * the layout again.
     */
    protected static class DramaViewHolder extends RecyclerView.ViewHolder {
        private RCImageView coverImage;
        private TextView titleText;
        private TextView actorText;
        private TextView authorText;
        private TextView introText;
        private TextView selectButton;

        public DramaViewHolder(View itemView) {
            super(itemView);
            coverImage = (RCImageView) itemView.findViewById(R.id.iv_drama_cover);
            titleText = (TextView) itemView.findViewById(R.id.tv_drama_title);
            actorText = (TextView) itemView.findViewById(R.id.tv_drama_actor);
            authorText = (TextView) itemView.findViewById(R.id.tv_drama_author);
            introText = (TextView) itemView.findViewById(R.id.tv_drama_intro);
            selectButton = (TextView) itemView.findViewById(R.id.btn_drama_select);
        }
    }
}
