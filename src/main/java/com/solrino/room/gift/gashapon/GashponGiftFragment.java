/*
 * Lists gashapon items and reports the chosen one to a GashaponGiftListener. The layout depends on
 * the activity's requested orientation: portrait uses a gallery of gashapons with a horizontal
 * list of the selected one's contents and a description, while landscape uses one horizontal list
 * and hides the rest. The gashapon list comes from BackpackManager's cache when it has items and
 * otherwise from GashaponGiftPresenter through showGashaponList; contents are read from the
 * presenter for the selected id, or arrive later through showGiftList. selectedItem holds the
 * current choice and is sent to the listener again whenever the fragment becomes visible.
 */
package com.solrino.room.gift.gashapon;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.bean.data.DataGashponContent;
import com.solrino.base.bean.data.DataGashponContentList;
import com.solrino.base.bean.data.DataGashponGiftItem;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.room.R;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.gift.backpack.BackpackManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间抽礼物页
 */
public class GashponGiftFragment extends BaseMVPFragment implements GashaponGiftView {

    private RecyclerView horizontalList;
    private RecyclerView gashponList;
    private RecyclerView giftList;
    private TextView  descView;


    /**
     * giftAdapter, galleryManager and galleryAdapter are created only in portrait and
     * horizontalAdapter only in landscape; each of them stays null in the other mode.
     */
    private GashaponGiftAdapter giftAdapter;
    private GalleryLayoutManager galleryManager;
    private GashaponGalleryAdapter galleryAdapter;
    private HorizontalGiftAdapter horizontalAdapter;

    /**
     * The current choice, set by the gallery selection callback or by the horizontal list's combo
     * callback.
     */
    private DataBackpackItem selectedItem;
    private GashaponGiftListener listener;

    /**
     * Set at view creation, so onHiddenChanged calls made earlier are ignored.
     */
    private boolean initialized;
    private View bgView;
    private View bgFrame;

    /**
     * onItemSelected carries the chosen gashapon and a combo flag; onGiftSelected carries a
     * content item's gift card id.
     */
    public interface GashaponGiftListener {
        void onItemSelected(DataGoods gashapon, boolean isComboGift);
        void onGiftSelected(long giftCardId);
    }

    private View rootView;

    @Override
    protected BasePresenter createPresenter() {
        return createGiftPresenter();
    }


    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gashpon_gift_page_layout,container,false);
        // Orientation is checked once here; the views keep the setup chosen at creation.
        initialized = true;
        initViews();
        setupByOrientation();
        // Loading comes last because a cached list is shown synchronously and needs the adapters
        // built by setupByOrientation.
        loadGashaponList();
        return rootView;
    }


    protected GashaponGiftPresenter createGiftPresenter() {
        return new GashaponGiftPresenter();
    }

    private void initViews() {
        gashponList = (RecyclerView) rootView.findViewById(R.id.rv_gashpon);
        horizontalList = (RecyclerView) rootView.findViewById(R.id.rv_gashpon_hor);
        giftList = (RecyclerView) rootView.findViewById(R.id.rv_gashpon_gift);
        descView = (TextView) rootView.findViewById(R.id.tv_gashpon_desc);
        bgView = rootView.findViewById(R.id.bg);
        bgFrame = rootView.findViewById(R.id.bg_frame);
    }

    public boolean isPortraitMode() {
        // With no activity attached, portrait is assumed.
        if (getActivity() == null) {
            return true;
        }
        return getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    private void setupByOrientation() {
        if (isPortraitMode()) {
            setupGallery();
            horizontalList.setVisibility(View.GONE);
        } else {
            setupHorizontalList();
            horizontalList.setVisibility(View.VISIBLE);
            giftList.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
            bgView.setVisibility(View.GONE);
            gashponList.setVisibility(View.GONE);
            bgFrame.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!initialized) {
            return;
        }
        // On becoming visible again the stored choice is re-sent with the flag true, whichever
        // list it came from.
        if (!isHidden()) {
            if (listener != null && selectedItem != null) {
                listener.onItemSelected(selectedItem,true);
            }
        }
    }

    /**
     * gallery 模式
     */
    private void setupGallery() {
        galleryManager = new GalleryLayoutManager(0);
        gashponList.setLayoutManager(galleryManager);
        galleryAdapter = new GashaponGalleryAdapter(getContext());
        gashponList.setAdapter(galleryAdapter);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        giftList.setLayoutManager(llm);
        giftAdapter = new GashaponGiftAdapter(getContext());
        giftList.setAdapter(giftAdapter);

        setupGalleryListeners();
    }

    private void setupGalleryListeners() {
        galleryManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, View item, int position) {
                // In looping mode the position is virtual and is reduced modulo the real size;
                // with 3 items, position 300001 gives 300001 % 3 = 1, the second item.
                List giftList = galleryAdapter.getData();
                if (giftList == null || giftList.size() <= 0) {
                    return;
                }
                if (galleryAdapter.isLooping()) {
                    position = position % giftList.size();
                }
                // The previous contents are cleared only after a first selection; if the new
                // contents are not cached, the list stays empty until showGiftList delivers them.
                if (selectedItem != null) {
                    giftAdapter.clearData();
                }
                selectedItem = (DataBackpackItem) giftList.get(position);
                if (listener != null) {
                    listener.onItemSelected(selectedItem,true);
                }
                // Cached contents are shown at once when present and non-empty; the presenter is
                // then told of the selection in every case.
                DataGashponContentList gashponContentList = ((GashaponGiftPresenter) getPresenter())
                        .getGashaponContent(selectedItem.getId());
                if (gashponContentList != null) {
                    List<DataGashponContent> datas = gashponContentList.getList();
                    if (datas != null && datas.size() > 0) {
                        showGiftList(datas,gashponContentList.getText(), selectedItem.getId());
                    }
                }
                ((GashaponGiftPresenter) getPresenter()).onItemSelected(selectedItem);
            }
        });
        galleryAdapter.setItemEventListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (galleryManager != null) {
                    // A tap only scrolls the gallery to the tapped view; nothing in this handler
                    // changes selectedItem.
                    galleryManager.smoothScrollToView(gashponList,view);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        giftAdapter.setItemEventListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                DataGashponContent item = giftAdapter.getItem(position);
                // Only a non-null item with a gift card id above 0 is forwarded; 0 or negative ids
                // are ignored.
                if (listener != null && item != null && item.getGiftCardId() > 0) {
                    listener.onGiftSelected(item.getGiftCardId());
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * 请求gashpon列表
     */
    private void loadGashaponList() {
        // The cached list is used when it has items; a null or empty cache falls back to the
        // presenter.
        ArrayList<DataGashponGiftItem> gashponGifts = BackpackManager.getInstance().getGashaponGifts();
        if (gashponGifts != null && gashponGifts.size() > 0) {
            showGashaponList(gashponGifts);
        } else {
            ((GashaponGiftPresenter) getPresenter()).loadGashapons();
        }
    }

    /**
     * 列表模式
     */
    private void setupHorizontalList() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalList.setLayoutManager(llm);
        horizontalAdapter = new HorizontalGiftAdapter(getContext());
        horizontalList.setAdapter(horizontalAdapter);
        setupHorizontalListeners();
    }

    private void setupHorizontalListeners() {
        horizontalAdapter.setGiftCallback(new GiftCallback() {

            // Selection in landscape arrives through onComboSelected; this callback does nothing.
            @Override
            public void onGiftSelected(long id) {

            }

            @Override
            public void onComboSelected(View comboView, int position, boolean selected) {
                // selectedItem is replaced even when selected is false, and the flag is passed on
                // unchanged.
                selectedItem = horizontalAdapter.getItem(position);
                if (listener != null) {
                    listener.onItemSelected(selectedItem,selected);
                }
            }
        });
    }

    public void setListener(GashaponGiftListener listener) {
        this.listener = listener;
    }

    @Override
    public void showGashaponList(ArrayList<DataGashponGiftItem> gashponList) {
        // A null or empty list is ignored and whatever is displayed stays.
        if (gashponList == null || gashponList.size() <= 0) {
            return;
        }
        if (isPortraitMode()) {
            if (galleryAdapter != null) {
                galleryAdapter.setData(gashponList);
                if (galleryAdapter.isLooping()) {
                    // Looping starts at size × 100000 so the gallery can scroll far either way
                    // from the first item; 5 items start at 500000, and 500000 % 5 = 0. The
                    // product stays within int range only while size is below 21475.
                    galleryManager.attach(this.gashponList, gashponList.size() * 100000);
                } else {
                    galleryManager.attach(this.gashponList, 0);
                }
            }
        } else {
            showHorizontalList(gashponList);
        }
    }

    private void showHorizontalList(ArrayList<DataGashponGiftItem> gashponList) {
        if (gashponList == null || gashponList.size() == 0) {
            return;
        }
        horizontalAdapter.setData(gashponList);
    }

    @Override
    public void showGiftList(List<DataGashponContent> gashponGiftList, String text,long gashponId) {
        // Contents for a gashapon other than the current selection are dropped; with no selection
        // yet, any id is accepted.
        if(selectedItem != null && selectedItem.getId() != gashponId){
            return;
        }
        // giftAdapter is null in landscape, so the list and description update only in portrait.
        if (giftAdapter != null) {
            giftAdapter.setData(gashponGiftList);
            descView.setText(text);
        }
        // The contents list is scrolled back to its first item after each delivery.
        giftList.scrollToPosition(0);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
