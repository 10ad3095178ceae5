/*
 * A grid of menu cells that setMenus rebuilds from a list. It inflates one text view per item,
 * showing the item's name with its icon on top. Each cell gets an equal share of the screen width
 * by column count, which defaults to four. Clicks go to the listener together with that cell's
 * item.
 */
package com.solrino.library.view.extendmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.solrino.library.R;

import java.util.List;

/**
 * 扩展菜单：图标加名称的格子，按行列排布，点击回调所点的项
 */
public class UxExtendMenuNew extends GridLayout {

    private OnExtendMenuClickListener listener;

    public UxExtendMenuNew(Context context) {
        this(context, null);
    }

    public UxExtendMenuNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(4);
    }

    public void setOnMenuClickListener(OnExtendMenuClickListener listener) {
        this.listener = listener;
    }

    public void setMenuRowAndColumn(int rows, int columns) {
        // Floored at one so that the width division in setMenus never uses zero. Call this before
        // setMenus, because cells already added keep their old width.
        setColumnCount(Math.max(1, columns));
    }

    public void setMenus(List<ExtendMenuItem> items) {
        // Old cells are removed even when items is null, so passing null clears the menu.
        removeAllViews();
        if (items == null) {
            return;
        }
        // Example: a 1080 px screen with 4 columns gives 270 px per cell.
        int cellWidth = getResources().getDisplayMetrics().widthPixels / getColumnCount();
        for (final ExtendMenuItem item : items) {
            TextView cell = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_extend_menu, this, false);
            cell.setText(item.getName());
            cell.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so a listener set after setMenus still
                    // receives clicks.
                    if (listener != null) {
                        listener.onExtendMenuClick(item);
                    }
                }
            });
            LayoutParams lp = new LayoutParams();
            lp.width = cellWidth;
            addView(cell, lp);
        }
    }
}
