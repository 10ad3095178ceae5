/*
 * Supplies the hot group list with cards. Each row is a new FindHotGroupCardView wrapped in a
 * BaseViewHolder, and binding passes the group at that position to the card's setData.
 */
package com.solrino.kilanovel.main.find;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseViewHolder;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataGroupInfo;

/**热门鬼圈Adapter
 *
 */

public class FindHotGroupAdapter extends BaseRecyclerAdapter<DataGroupInfo> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        FindHotGroupCardView cardView = new FindHotGroupCardView(context);
        return new BaseViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        // The type check keeps the cast safe if the base adapter ever returns a holder whose item
        // view is some other view.
        if (viewHolder.itemView instanceof FindHotGroupCardView) {
            ((FindHotGroupCardView) viewHolder.itemView).setData(getItem(position));
        }
    }

}
