/*
 * Footer row showing one description text. create inflates item_limit_footer against the parent,
 * and bindText fills the tv_limit_des view.
 */
package com.solrino.dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.R;

public class LimitFooterViewHolder extends RecyclerView.ViewHolder {

    public static LimitFooterViewHolder create(Context context, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds item views itself; the parent only
        // supplies layout params.
        return new LimitFooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_limit_footer, parent,
                false));
    }

    private final TextView desText;

    public LimitFooterViewHolder(View itemView) {
        super(itemView);
        desText = itemView.findViewById(R.id.tv_limit_des);
    }

    public void bindText(String text) {
        desText.setText(text);
    }
}
