/*
 * Header card for a recommended subject, built in one of two forms chosen at construction. The
 * type picks the layout and, for the selection form, sets up a five-column grid. bindData then
 * fills the title and subtitle, and either loads a header image or refills a lazily created
 * RecommendAdapter with the subject's anchor list. The type cannot change after construction, so
 * callers need one card per form.
 */
package com.solrino.kilanovel.view.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.unitydata.DataSubjectResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class RecommendHeadCard extends FrameLayout {

    /**
     * Card forms: TYPE_NORMAL shows one header image and TYPE_SELECTION shows a grid of anchor
     * avatars. Any other value falls back to the normal layout but gets neither the image nor the
     * grid.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SELECTION = 1;
    ImageView headerImage;

    TextView titleView;

    TextView messageView;
    private RecyclerView recyclerView;
    private RecommendAdapter adapter;
    private int cardType = TYPE_NORMAL;
    private Context context;

    public RecommendHeadCard(Context context,
                             AttributeSet attrs,
                             int defStyle,
                             int type) {
        super(context, attrs, defStyle);

        cardType = type;
        this.context = context;

        // Any type other than TYPE_SELECTION, including unknown values, keeps this default layout.
        int layout = R.layout.item_recommed_selection_head;
        switch (cardType) {
            case TYPE_NORMAL:
                break;

            case TYPE_SELECTION:
                layout = R.layout.item_recommed_selection_head_type_1;
                break;

            default:
        }

        // Inflation must come before initView, because its findViewById calls look up views in the
        // inflated layout.
        LayoutInflater.from(context).inflate(layout, this, true);
        initView(context);
        init();
    }

    public RecommendHeadCard(Context context, int type) {
        // Delegates with null attributes and a default style of 0.
        this(context, null, type);
    }

    public RecommendHeadCard(Context context, AttributeSet attrs, int type) {
        this(context, attrs, 0, type);
    }

    private void initView(Context context) {
        headerImage = (ImageView) findViewById(R.id.iv_header);
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_message);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        switch (cardType) {
            case TYPE_NORMAL:

                break;

            case TYPE_SELECTION:
                // Five avatars per row. Nested scrolling and focus are turned off, so the grid
                // takes no part in nested scrolling with an enclosing scrolling parent and cannot
                // take focus.
                GridLayoutManager mLayoutManager = new GridLayoutManager(context, 5,
                        GridLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setFocusable(false);
                break;

            default:
        }
    }

    private void init() {

    }

    public void bindData(DataSubjectResp data) {

        // A null subject leaves the card showing whatever was bound before.
        if (data == null) {
            return;
        }

        titleView.setText(data.getTitle());
        messageView.setText(data.getSubTitle());

        switch (cardType) {
            case TYPE_NORMAL:
                // Only the normal form uses the header image; its URL is loaded with a small
                // placeholder drawable.
                ImageLoader.displayImage(data.getUrl(), headerImage, R.drawable.bg_small_placeholder);
                break;

            case TYPE_SELECTION:

                List<DataLogin> modelList = data.getAnchorList();

                if (modelList != null && modelList.size() > 0) {
                    // The adapter is created lazily and attached once; each bind passes it the
                    // subject, so a recycled card does not keep the first one.
                    if (adapter == null) {
                        adapter = new RecommendAdapter(context);
                        recyclerView.setAdapter(adapter);
                    }
                    adapter.setSubjectResp(data);
                    adapter.clearData();
                    adapter.addData(data.getAnchorList());
                } else {
                    // With no anchors, an existing adapter is emptied so the grid stops showing
                    // the previous subject's avatars. If no adapter was created yet, there is
                    // nothing to clear.
                    if (adapter != null) {
                        adapter.clearData();
                    }
                }

                break;

            default:
        }
    }
}
