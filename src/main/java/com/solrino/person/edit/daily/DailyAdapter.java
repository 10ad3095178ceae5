/*
 * Shows daily answer items in a list, each row holding an avatar and one line of text. ImageLoader
 * loads the avatar and falls back to a placeholder drawable. The text joins the nickname and the
 * answer in two font colors through Html.fromHtml. The context passed to the constructor inflates
 * every row.
 */
package com.solrino.person.edit.daily;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataDailyItem;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.person.R;

public class DailyAdapter extends BaseRecyclerAdapter<DataDailyItem> {

    /**
     * Used only to inflate item rows; the activity passes itself in.
     */
    private Context context;

    DailyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return new DailyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_daily, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataDailyItem item = getItem(position);
        // A null item leaves the row's views as they were.
        if (item != null) {
            DailyViewHolder viewHolder = (DailyViewHolder) holder;
            ImageLoader.loadImage(item.getHeadPortraitUrl(), viewHolder.avatarView,
                    com.solrino.base.R.drawable.pic_me_avatar);
            // The nickname and the answer are split by one space, so "nick" and "hi" read "nick
            // hi" once the markup is parsed.
            String content = "<font color='#CBCCCD'>" + item.getNickname() + "</font>"
                    + " "
                    + "<font color='#A9A9AA'>" + item.getContext() + "</font>";
            viewHolder.contentView.setText(Html.fromHtml(content));
        }

    }

    /**
     * Looks up the avatar and text views once per row, so binding only sets their content.
     */
    class DailyViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView contentView;

        DailyViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.aiv_item_my_daily);
            contentView = (TextView) itemView.findViewById(R.id.tv_item_my_daily);
        }
    }
}
