/*
 * Footer row showing the text carried by a FooterData. create inflates item_nomore_footer against
 * the parent without attaching it, and bindText copies the item's text into tv_nomore_des.
 */
package com.solrino.dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.R;
import com.solrino.base.bean.data.FooterData;

public class NoMoreFooterViewHolder extends RecyclerView.ViewHolder {

    public static NoMoreFooterViewHolder create(Context context, ViewGroup parent) {
        return new NoMoreFooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_nomore_footer, parent,
                false));
    }

    private final TextView desText;

    public NoMoreFooterViewHolder(View itemView) {
        super(itemView);
        desText = itemView.findViewById(R.id.tv_nomore_des);
    }

    public void bindText(FooterData item) {
        // item must be non-null; its text is set as returned, including null.
        desText.setText(item.getText());
    }
}
