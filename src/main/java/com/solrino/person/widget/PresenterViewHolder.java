/*
 * A RecyclerView row holder that also keeps the BaseMvpPage whose view it wraps, so binding code
 * can reach the page through getPage.
 */
package com.solrino.person.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.mvp.BaseMvpPage;

/**
 * A list row whose view belongs to a page, kept so that binding can hand the page its data.
 */
public class PresenterViewHolder extends RecyclerView.ViewHolder {

    /**
     * A raw type, so the page's data type is not checked here.
     */
    private final BaseMvpPage page;

    public PresenterViewHolder(View itemView, BaseMvpPage page) {
        super(itemView);
        this.page = page;
    }

    public BaseMvpPage getPage() {
        return page;
    }
}
