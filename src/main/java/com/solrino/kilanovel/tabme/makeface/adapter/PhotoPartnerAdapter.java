/*
 * Lists fans with avatar and nickname and a check mark for each position in checked. A tap does
 * not change the mark itself; it reports the position to the presenter, and the mark changes only
 * through setItemChecked.
 */
package com.solrino.kilanovel.tabme.makeface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataFansBean;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabme.makeface.contract.PhotoGroupPresenterView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The fans who can go into a group photo, each ticked while picked. */
public class PhotoPartnerAdapter extends BaseRecyclerAdapter<DataFansBean> {

    private final LayoutInflater inflater;
    private final PhotoGroupPresenterView presenter;
    /**
     * Adapter positions of the picked fans; a position added twice is held once.
     */
    private final Set<Integer> checked = new HashSet<>();

    public PhotoPartnerAdapter(Context context, PhotoGroupPresenterView presenter) {
        inflater = LayoutInflater.from(context);
        this.presenter = presenter;
    }

    @Override
    public void setData(List<DataFansBean> data) {
        // Cleared with new data, since the old positions would mark other fans.
        checked.clear();
        super.setData(data);
    }

    public void setItemChecked(int position, boolean isChecked) {
        if (isChecked) {
            checked.add(position);
        } else {
            checked.remove(position);
        }
        // Only that row is rebound to show the new mark.
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_photo_partner, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        DataFansBean fan = getItem(position);
        // A row without a fan or a user is not bound.
        if (fan == null || fan.getUser() == null) {
            return;
        }
        ImageLoader.displayAvatar(fan.getUser().getAvatar(), (ImageView) holder.itemView.findViewById(R.id.iv_head),
                R.drawable.pic_me_avatar);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(fan.getUser().getNickname());
        // The mark shows through the check view's selected state.
        holder.itemView.findViewById(R.id.iv_check).setSelected(checked.contains(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // Position read at tap time, so it matches the row after any moves.
                    presenter.onPartnerClick(holder.getAdapterPosition());
                }
            }
        });
    }
}
