/*
 * Search results for users are shown one nickname per row, each row a single-line TextView. A
 * debounced tap builds a user-info deep link from the uid with DeepLinkBuilder and opens it
 * through SchemeJumpUtil. requestPage is stored at construction but is not read by anything shown
 * here.
 */
package com.solrino.person.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * Users found by a search, by nickname; a tap opens the user's page.
 */
public class SearchUserAdapter extends BaseRecyclerAdapter<DataLogin> {

    private final Context context;
    private final String requestPage;

    public SearchUserAdapter(Context context, String requestPage) {
        this.context = context;
        this.requestPage = requestPage;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The holder wraps only this TextView, which the bind step casts back to TextView.
        TextView nameView = new TextView(context);
        nameView.setSingleLine(true);
        return new RecyclerView.ViewHolder(nameView) {
        };
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int realPosition) {
        super.bindClickListeners(holder, position, realPosition);
        // The user is read and the text is set while binding listeners, so each bind overwrites
        // both. A null user leaves the row blank and makes its tap do nothing.
        final DataLogin user = getItem(position);
        ((TextView) holder.itemView).setText(user != null ? user.getNickname() : null);
        holder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(android.view.View v) {
                if (user != null) {
                    // The link is built from the uid captured at bind time, not from the adapter's
                    // current data at tap time.
                    SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildUserInfoUrl(user.getUid()));
                }
            }
        });
    }
}
