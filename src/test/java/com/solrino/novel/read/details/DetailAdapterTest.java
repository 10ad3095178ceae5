/*
 * Tests DetailAdapter on its own, without an activity or a server. The items are stubs whose view
 * type is the only thing that matters. Items are added out of order, and the tests check row
 * count, each row's view type, getItem by position, getItemByType, removal, and the empty adapter.
 */
package com.solrino.novel.read.details;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.novel.read.details.items.DetailItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rule the detail page rests on: its sections arrive in any order, as their requests answer,
 * and the list always shows them in view-type order (header, chapters, introduction, actors, feed,
 * update log).
 */
@RunWith(RobolectricTestRunner.class)
public class DetailAdapterTest {

    /**
     * A stub section of the given view type. It builds no view holder and ignores binding and
     * events, because these tests never lay out a list.
     */
    private static DetailItem item(final int type) {
        return new DetailItem() {
            @Override
            public Integer getViewType() {
                return type;
            }

            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                return null;
            }

            @Override
            public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public void onEvent(Object event) {
            }
        };
    }

    @Test
    public void sectionsAreOrderedByViewTypeWhateverTheirArrivalOrder() {
        DetailAdapter adapter = new DetailAdapter();

        // Added in the order 5, 3, 0, 4, 2. The loop below expects rows of types 0, 2, 3, 4, 5.
        adapter.addItem(item(5));
        adapter.addItem(item(3));
        adapter.addItem(item(0));
        adapter.addItem(item(4));
        adapter.addItem(item(2));

        assertEquals(5, adapter.getItemCount());
        int[] expected = {0, 2, 3, 4, 5};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], adapter.getItemViewType(i));
        }
    }

    @Test
    public void eachRowIsMadeByTheItemOfItsType() {
        DetailAdapter adapter = new DetailAdapter();
        DetailItem header = item(0);
        DetailItem log = item(5);

        // The update log (5) is added before the header (0), so each row must follow view type
        // rather than arrival order.
        adapter.addItem(log);
        adapter.addItem(header);

        // The header sits at row 0 and the log at row 1, though the log was added first.
        assertEquals(header, adapter.getItem(0));
        assertEquals(log, adapter.getItem(1));
        // getItemByType finds a section by its type, whatever its row.
        assertEquals(log, adapter.getItemByType(5));
    }

    @Test
    public void aRemovedSectionLeavesTheList() {
        DetailAdapter adapter = new DetailAdapter();
        DetailItem intro = item(3);
        adapter.addItem(item(0));
        adapter.addItem(intro);
        adapter.addItem(item(5));

        // Removes the item instance that was added, the introduction of type 3.
        adapter.removeItem(intro);

        assertEquals(2, adapter.getItemCount());
        // The two sections left keep their type order, 0 then 5.
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(5, adapter.getItemViewType(1));
        // A type with no section gives null.
        assertEquals(null, adapter.getItemByType(3));
    }

    @Test
    public void anEmptyPageHasNoRows() {
        // A new adapter has no rows until a section is added.
        assertEquals(0, new DetailAdapter().getItemCount());
    }
}
