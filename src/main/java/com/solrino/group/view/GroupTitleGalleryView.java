/*
 * Builds a title above a RecyclerView; subclasses choose the orientation and supply the adapter,
 * and both are requested inside this constructor.
 */
package com.solrino.group.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.group.R;

/**
 * A titled list of the group introduction: a title above a list made by the subclass.
 */
public abstract class GroupTitleGalleryView<A extends RecyclerView.Adapter<?>> extends FrameLayout {

    protected final TextView titleView;
    protected final RecyclerView recyclerView;
    /**
     * Set once in the constructor from createAdapter; subclasses bind their data through it.
     */
    protected A adapter;

    public GroupTitleGalleryView(Context context) {
        this(context, null);
    }

    public GroupTitleGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.group_view_title_gallery, this);
        titleView = view.findViewById(R.id.tv_gallery_title);
        recyclerView = view.findViewById(R.id.rv_gallery);
        // getOrientation and createAdapter run here, before any subclass field initializer, so
        // overrides must not rely on subclass instance fields.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, getOrientation(), false));
        // Nested scrolling is off, so the list does not run its own nested scroll inside an
        // enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = createAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    protected int getOrientation() {
        return RecyclerView.HORIZONTAL;
    }

    protected abstract A createAdapter(Context context);

    public void setTitleViewBoldStyle() {
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
}
