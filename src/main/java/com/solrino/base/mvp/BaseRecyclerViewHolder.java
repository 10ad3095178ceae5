/*
 * Row view holder with a per-holder cache of child views and chainable setters that look a view up
 * by id and change its text, image, background, visibility or progress. Each setter goes through
 * getView, which calls findViewById once per id and reuses the result afterwards. Child click
 * listeners report to the adapter's OnItemChildClickListener, looked up when the click happens, so
 * the adapter must be set, normally through the constructor.
 */
package com.solrino.base.mvp;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.library.view.DebouncedClickListener;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    protected BaseRecyclerAdapter adapter;
    /**
     * Maps each view id to the view found for it; a null result is stored too, but is looked up
     * again next time because get returns null for it.
     */
    private final SparseArray<View> views;

    public BaseRecyclerViewHolder(View itemView, BaseRecyclerAdapter adapter) {
        super(itemView);
        setAdapter(adapter);
        views = new SparseArray<>();
    }

    //region 常用控件赋值方法

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result, not here.
        return (T) view;
    }

    public BaseRecyclerViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        // Null or empty text hides the view with GONE rather than showing an empty line; any text
        // makes it visible again, which matters when holders are recycled.
        if (TextUtils.isEmpty(value)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(value);
        }
        return this;
    }

    public BaseRecyclerViewHolder setTextRes(int viewId, int textId) {
        TextView view = getView(viewId);
        view.setText(textId);
        return this;
    }

    public BaseRecyclerViewHolder setImageRes(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public BaseRecyclerViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public BaseRecyclerViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseRecyclerViewHolder setBackgroundColorCompat(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public BaseRecyclerViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public BaseRecyclerViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public BaseRecyclerViewHolder setAlpha(int viewId, float alpha) {
        getView(viewId).setAlpha(alpha);
        return this;
    }

    public BaseRecyclerViewHolder setGone(int viewId) {
        View view = getView(viewId);
        view.setVisibility(View.GONE);
        return this;
    }

    public BaseRecyclerViewHolder setVisible(int viewId) {
        View view = getView(viewId);
        view.setVisibility(View.VISIBLE);
        return this;
    }

    public BaseRecyclerViewHolder setVisibility(int viewId, boolean visible) {
        View view = getView(viewId);
        // false gives GONE, so the hidden view takes no space; INVISIBLE is never used here.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseRecyclerViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = getView(viewId);
        view.setProgress(progress);
        return this;
    }

    public BaseRecyclerViewHolder setProgressAndMax(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        // Max is set before progress, so a progress above the old max is not clamped to it.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public BaseRecyclerViewHolder setMax(int viewId, int max) {
        ProgressBar view = getView(viewId);
        view.setMax(max);
        return this;
    }

    public BaseRecyclerViewHolder setOnClickListener(int viewId) {
        View view = getView(viewId);
        // An id with no matching view is skipped and the chain continues.
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }

            view.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // The child listener is fetched from the adapter on each click, so one set
                    // after binding still applies; the position is the holder's adapter position
                    // at click time, header included.
                    if (BaseRecyclerViewHolder.this.adapter.getChildClickListener() != null) {
                        BaseRecyclerViewHolder.this.adapter.getChildClickListener().onItemChildClick(BaseRecyclerViewHolder.this.adapter, v, BaseRecyclerViewHolder.this.getAdapterPosition());
                    }
                }
            });

        }
        return this;
    }

    public BaseRecyclerViewHolder setOnClickListeners(int... viewIds) {
        // A null or empty id list is a no-op.
        if (viewIds == null || viewIds.length <= 0) {
            return this;
        }

        for (int viewId : viewIds) {
            setOnClickListener(viewId);
        }

        return this;
    }

    //endregion

    public void setAdapter(BaseRecyclerAdapter adapter) {
        // Also called by the constructor; the click handler in setOnClickListener uses whichever
        // adapter is set when the click happens.
        this.adapter = adapter;
    }

    /**
     * Empty by default; subclasses override it to fill views from the bound object.
     */
    public void bindData(Object bean) {

    }
    public BaseRecyclerViewHolder setText2(int viewId, String value) {
        return setText(viewId, value);
    }

    public BaseRecyclerViewHolder setVisibility2(int viewId, boolean visible) {
        return setVisibility(viewId, visible);
    }
}
