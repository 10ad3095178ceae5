/*
 * Fragment that shows one page of backpack items in a grid backed by BackpackAdapter. Items come
 * from GiftController's title list when the source type is 1; otherwise they are pushed in through
 * setItems, setBackpackItems or updateItems. Tapping an item with a positive unclaimed number
 * sends a claim request to BackpackManager. The claim result updates that item's count and posts a
 * BackpackRefreshEvent. Other taps go to the BackpackPageListener. On resume, while the backpack
 * guide is running on the page titled live_back_title_all, the fragment selects a specific item
 * and anchors the guide to its cell.
 */
package com.solrino.room.gift.backpack;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.bean.data.DataBackpackTitleItem;
import com.solrino.base.bean.data.DataClaimedInfo;
import com.solrino.base.bean.data.DataUnclaimedInfo;
import com.solrino.base.log.Logger;
import com.solrino.room.R;
import com.solrino.room.core.holder.BackpackRefreshEvent;
import com.solrino.room.core.gift.GiftController;
import com.solrino.room.gift.BackpackItemsCallback;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.gift.GiftConfig;
import com.solrino.room.guide.BackPackGuideManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BackpackPageFragment extends Fragment implements BackpackItemsCallback {
    public static final String TAG = "Android_BackpackPageFragment";
    protected static final String KEY_GOODS_LIST = "goods_list";
    protected static final String KEY_SOURCE_TYPE = "source_type";
    protected static final String KEY_INDEX = "INDEX";
    protected static final String KEY_TITLE = "title";
    /**
     * 背包item数据
     */
    protected ArrayList<DataBackpackItem> items;

    protected View rootView;
    protected RecyclerView recyclerView;
    protected BackpackAdapter adapter;
    protected GridLayoutManager layoutManager;
    /**
     * newInstance stores 0. Only a value of 1 loads items from GiftController in onCreate, and the
     * value is also passed to the adapter as its theme.
     */
    private int sourceType;
    /**
     * Initial selection from the curSelectedIndex argument, -1 when absent. It is applied to the
     * adapter once, in onCreateView.
     */
    private int selectedIndex;
    private String title;

    private BackpackListener claimCallback;
    private BackpackPageListener listener;

    public static BackpackPageFragment newInstance(String title) {

        Bundle args = new Bundle();
        args.putInt(KEY_SOURCE_TYPE, 0);
        args.putString(KEY_TITLE, title);

        BackpackPageFragment fragment = new BackpackPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public BackpackAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The index argument picks the entry in GiftController's title list. It defaults to 0, and
        // newInstance does not set it.
        int index = getArguments().getInt(KEY_INDEX, 0);
        title = getArguments().getString(KEY_TITLE);
        sourceType = getArguments().getInt(KEY_SOURCE_TYPE);
        // Items load here only for source type 1 when the title list exists. In every other case
        // the items must arrive through a setter before onCreateView builds the adapter, or the
        // adapter starts with null.
        if (GiftController.getInstance().getBackpackTitleItems() != null) {
            if (sourceType == 1) {
                items = ((DataBackpackTitleItem) GiftController.getInstance().getBackpackTitleItems().get(index)).getData();
            }
        }
        selectedIndex = getArguments().getInt("curSelectedIndex", -1);
    }

    public void setItems(ArrayList<DataBackpackItem> items) {
        this.items = items;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gift_fragment_page, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        layoutManager = new GridLayoutManager(getContext(), GiftConfig.ROWS);

        // The claim result may arrive after the fragment is gone, so it checks isAdded and
        // isDetached before touching anything.
        claimCallback = new BackpackSendCallback() {
            @Override
            public void onClaimedInfoLoaded(DataClaimedInfo dataClaimedInfo) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                // The refresh event is posted before the local checks, so it goes out even when no
                // local item matches.
                EventBus.getDefault().post(new BackpackRefreshEvent());
                if (adapter == null || dataClaimedInfo == null || items == null || items.size() <= 0) {
                    return;
                }
                int length = items.size();
                int position = -1;
                // Finds the claimed goods id in the list, and only the first match is updated.
                for (int i = 0; i < length; i++) {
                    DataBackpackItem item = items.get(i);
                    if (dataClaimedInfo.getGoodsId() == item.getId()) {
                        position = i;
                        int oldGoodsNum = item.getNum();
                        int newGoodsNum = dataClaimedInfo.getGoodsNum();
                        // The new count replaces the old one and the unclaimed info is cleared, so
                        // the next tap on this item is forwarded instead of claiming again. The
                        // payload carries the delta and the old count: 3 becoming 8 gives delta 5
                        // and old 3.
                        item.setNum(newGoodsNum);
                        item.setUnclaimedInfo(null);

                        adapter.updateItems(items, position, new NumChangePayload(
                                newGoodsNum - oldGoodsNum, oldGoodsNum));
                        break;
                    }
                }

            }
        };

        // Connects adapter clicks to this page. An item with a positive unclaimed number starts a
        // claim and stops there; otherwise the item and selection flag go to the page listener.
        // onComboSelected does nothing when no page listener is set.
        GiftCallback giftCallback = new GiftCallback() {
            @Override
            public void onComboSelected(View view, int position, boolean selected) {

                if (listener != null) {
                    // A position past the end is clamped to the last index. For example, position
                    // 9 with 6 items uses index 5.
                    if (position > items.size() - 1) {
                        position = items.size() - 1;
                    }
                    DataBackpackItem item = items.get(position);

                    if (item != null) {
                        DataUnclaimedInfo unclaimedInfo = item.getUnclaimedInfo();

                        if (unclaimedInfo != null && unclaimedInfo.getNumber() > 0) {
                            BackpackManager.getInstance().getClaimedInfo(TAG, item.getId(),
                                    item.getUnclaimedInfo().getNumber(), claimCallback);
                            return;
                        }

                    }

                    listener.onItemSelected(BackpackPageFragment.this, items.get(position), selected);
                }
            }

            @Override
            public void onGiftSelected(long giftCardId) {
                // Forwards the card id. A listener must be set before a right-label tap can reach
                // this.
                listener.onSelectedIdChanged(giftCardId);
            }
        };
        adapter = new BackpackAdapter(getContext(), items, giftCallback, layoutManager);
        // The selection and theme are set before the adapter is attached to the RecyclerView.
        adapter.setSelectedPosition(selectedIndex);
        adapter.setTheme(sourceType);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    public void setListener(BackpackPageListener listener) {
        this.listener = listener;
    }

    /**
     * Null input is ignored and the current list is kept. Before onCreateView only the field
     * changes, and the adapter is built from it later.
     */
    public void updateItems(ArrayList<DataBackpackItem> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        if (this.adapter != null) {
            this.adapter.setItems(this.items);
        }
    }

    /**
     * With no view created yet there is no adapter, so an empty Rect is returned.
     */
    public Rect getItemRect(int pos) {
        if (adapter == null) {
            Logger.log("BackpackPageFragment", "recycleAdapter = null return new Rect");
            return new Rect();
        }
        return adapter.getItemRect(pos);
    }

    public void updateItem(DataBackpackItem item, int position) {
        if (adapter == null) {
            return;
        }
        adapter.updateItem(item, position);
    }

    /**
     * Posted to the root view so it runs after pending layout. A position with no laid-out child
     * is skipped, and the adapter's selection is cleared before the click is simulated.
     */
    public void performClickAt(final int position) {
        if (layoutManager == null) {
            return;
        }
        if (rootView != null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    View child = layoutManager.findViewByPosition(position);
                    if (child == null || adapter == null) {
                        return;
                    }
                    adapter.clearSelection();
                    child.performClick();
                }
            });
        }
    }

    @Override
    public void setBackpackItems(ArrayList<DataBackpackItem> backpackItems) {
        // Only swaps the field; unlike updateItems, it does not pass the list to the adapter.
        items = backpackItems;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the guide only on the page titled live_back_title_all while BackPackGuideManager
        // reports guiding. Posting to the grid lets it lay out its children first.
        if (!TextUtils.isEmpty(title) && getString(R.string.live_back_title_all).equals(title) && BackPackGuideManager.getInstance().isGuiding()) {
            if (recyclerView.getVisibility() == View.VISIBLE && items != null) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToGuideItem();
                    }
                });
            }
        }
    }

    /**
     * Finds the first item with id 61651 and selects it. If its cell has a view, the method fires
     * a selection through the adapter's callback and anchors the guide to that cell.
     */
    private void scrollToGuideItem() {
        for (int i = 0; i < items.size(); i++) {
            boolean needGuide = 61651L == items.get(i).getId();
            if (needGuide) {
                adapter.setSelectedPosition(i);
                // Child views are counted from the first visible position, so item i is child i
                // minus that position. For example, item 7 with the first visible item at 4 is
                // child 3. If no view is found, no guide is shown.
                final View view = layoutManager.getChildAt(i - layoutManager.findFirstVisibleItemPosition());
                GiftCallback giftCallback = adapter.getListener();
                if (view != null && giftCallback != null) {
                    giftCallback.onComboSelected(view, i, true);

                    BackPackGuideManager.getInstance().showWithAnchor(view, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the anchor records the click and resets the guide manager;
                            // the second handler opens the skip dialog.
                            BackPackGuideManager.getInstance().clickAnchor();
                            BackPackGuideManager.getInstance().reset();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BackPackGuideManager.getInstance().showSkipDialog(requireContext());
                        }
                    });
                }
                break;
            }
        }
    }
}
