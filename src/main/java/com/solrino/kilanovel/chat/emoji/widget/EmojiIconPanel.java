/*
 * Builds the panel entirely in code: a seven-column grid 180dp tall above a 40dp row of tab
 * buttons. setTabs fills that row with one equally weighted button per tab and a final delete
 * button, then selects the first tab. Selecting a tab marks its button as selected and gives the
 * grid adapter that tab's entries. Taps on grid cells and on the delete button go to the listener
 * held by EmojiIconPanelBase.
 */
package com.solrino.kilanovel.chat.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.chat.core.emoji.model.EmojiEntry;
import com.solrino.base.chat.core.emoji.model.EmojiGlyphEntry;
import com.solrino.base.chat.core.emoji.model.EmoticonEntry;
import com.solrino.base.chat.core.emoji.model.EmojiTab;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The expression panel under the chat input: the items of the chosen tab in a grid, and a row
 * with one button a tab (its icon, or its title) and a delete button.
 */
public class EmojiIconPanel extends EmojiIconPanelBase {

    private final RecyclerView gridView;
    private final ViewGroup tabRow;
    private final EntryAdapter adapter = new EntryAdapter();
    /**
     * Kept so that selectTab can map a button index back to its tab; setTabs replaces it with the
     * list it is given.
     */
    private List<EmojiTab> tabs = new ArrayList<>();

    public EmojiIconPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        gridView = new RecyclerView(context);
        gridView.setLayoutManager(new GridLayoutManager(context, 7));
        gridView.setAdapter(adapter);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 180)));
        tabRow = new LinearLayout(context);
        // The row is a LinearLayout with the default horizontal orientation, so its weighted
        // children share the width.
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 40)));
    }

    public void setTabs(List<EmojiTab> tabs) {
        this.tabs = tabs;
        // Removing the old buttons first keeps child i in step with tabs.get(i), which selectTab
        // relies on.
        tabRow.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            EmojiTab tab = tabs.get(i);
            View tabView;
            // A tab with an icon resource shows the icon; an iconRes of 0 falls back to the title
            // text.
            if (tab.getIconRes() != 0) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(tab.getIconRes());
                tabView = icon;
            } else {
                TextView title = new TextView(getContext());
                title.setText(tab.getTitle());
                title.setGravity(Gravity.CENTER);
                tabView = title;
            }
            // A final copy of i, so that each button's listener selects its own tab.
            final int index = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            // Width 0 with weight 1 gives every tab and the delete button an equal share; with
            // three tabs, each of the four children gets a quarter of the width.
            tabRow.addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        TextView delete = new TextView(getContext());
        delete.setText(R.string.im_delete);
        delete.setGravity(Gravity.CENTER);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    menuListener.onDeleteImageClicked();
                }
            }
        });
        // Delete is always added last, at child index tabs.size(), after every tab button.
        tabRow.addView(delete, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // The first tab opens by default; with an empty tab list, selectTab just shows an empty
        // grid.
        selectTab(0);
    }

    private void selectTab(int index) {
        // Only the first tabs.size() children are toggled, so the delete button's selected state
        // is never changed; with three tabs, children 0 to 2 are updated and child 3 is left
        // alone.
        for (int i = 0; i < tabs.size(); i++) {
            tabRow.getChildAt(i).setSelected(i == index);
        }
        // An index past the end gives an empty list rather than an exception.
        adapter.entries = index < tabs.size() ? tabs.get(index).getEntries() : new ArrayList<EmojiEntry>();
        adapter.notifyDataSetChanged();
    }

    private class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * selectTab swaps this list; it starts empty, so the grid shows nothing until setTabs
         * runs.
         */
        private List<EmojiEntry> entries = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            // Each cell is at least 40dp high, the same height as the tab row.
            view.setMinHeight(DensityUtils.dip2px(parent.getContext(), 40));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final EmojiEntry entry = entries.get(position);
            TextView view = (TextView) holder.itemView;
            // EMOJI entries show their glyph text; every other type is cast to EmoticonEntry and
            // shows its content.
            view.setText(entry.getType() == EmojiEntry.EmojiEntryType.EMOJI
                    ? ((EmojiGlyphEntry) entry).getEmojiText() : ((EmoticonEntry) entry).getContent());
            // The listener is set again on every bind, so a recycled cell reports the entry it
            // currently shows.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuListener != null) {
                        menuListener.onExpressionClicked(entry);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }
}
