/*
 * Shows a full-width, bottom-anchored dialog that lists goods templates for one novel in a
 * horizontal list and passes the chosen template on to the goods editor. show() packs the novel id
 * and request page into the arguments, and onViewCreated wires the views and adapter, reads those
 * arguments back and starts loadTemplates. The request toggles the loading, list and empty views.
 * The adapter reports picks through onGoodsSelected, which stores the pick and enables the confirm
 * button; confirming opens the editor with that pick and closes the dialog.
 */
package com.solrino.kilanovel.stroy.goods;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.solrino.base.bean.data.DataNovelGoods;
import com.solrino.base.bean.data.DataNovelGoodsTemplate;
import com.solrino.base.bean.response.ResponseNovelGoodsTemplate;
import com.solrino.base.network.ApiCallback;
import com.solrino.base.network.ApiClient;
import com.solrino.base.utils.DialogUtils;
import com.solrino.base.view.decoration.SpaceItemDecoration;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtil;
import com.solrino.library.view.ClickListener;

public class NovelGoodsTemplateDialogFragment extends DialogFragment implements NovelGoodsTemplateAdapter.OnGoodsSelectListener {
    private View rootView;
    private RecyclerView contentView;
    private View loadingView;
    private View emptyView;
    private View ensureButton;

    private NovelGoodsTemplateAdapter adapter;
    /**
     * Set only by onGoodsSelected and null until the adapter reports a pick, which keeps the
     * confirm button disabled.
     */
    private DataNovelGoods selectedGoods;

    /**
     * Both are filled from the arguments in onViewCreated before loadTemplates runs; without
     * arguments they stay 0 and null.
     */
    private long novelId;
    private String requestPage;

    /**
     * Stores the values under the same keys that onViewCreated reads back; the fixed tag lets the
     * FragmentManager find this dialog later.
     */
    public static void show(FragmentManager fragmentManager, long novelId, String requestPage) {
        Bundle bundle = new Bundle();
        bundle.putLong("novel_id", novelId);
        bundle.putString(REQUEST_PAGE_KEY, requestPage);
        NovelGoodsTemplateDialogFragment dialogFragment = new NovelGoodsTemplateDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fragmentManager, "NovelGoodsTemplateDialogFragment");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Window changes are made here, after the dialog exists, and are skipped when the dialog
        // has no window.
        super.onActivityCreated(savedInstanceState);

        // 设置宽度为全屏，位置为底部
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.LibraryAnimFade);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is built, which is why it runs in onCreate
        // rather than later.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.LibraryDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_novel_goods_template_dialog, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ensureButton = rootView.findViewById(R.id.tv_ensure);
        loadingView = rootView.findViewById(R.id.pb_loading);
        contentView = (RecyclerView) rootView.findViewById(R.id.rv_content);
        emptyView = rootView.findViewById(R.id.empty_view);
        // The templates scroll sideways, with a 20dp gap converted to pixels for the current
        // screen density.
        contentView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        contentView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(rootView.getContext(), 20.0F)));
        adapter = new NovelGoodsTemplateAdapter();
        contentView.setAdapter(adapter);
        adapter.setOnGoodsSelectListener(this);

        rootView.findViewById(R.id.ll_help).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                DialogUtils.openUrl(getContext(), PRODUCT_URL);
            }
        });

        // Stays disabled until onGoodsSelected receives a non-null goods.
        ensureButton.setEnabled(false);
        ensureButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // The click repeats the null check, and the context is cast to Activity so the
                // editor can be started with request code 200.
                if (selectedGoods != null) {
                    NovelGoodsEditActivity.launch((Activity) getContext(), 200, novelId, selectedGoods);
                    // dismissAllowingStateLoss avoids the IllegalStateException that plain dismiss
                    // throws if the host has already saved its state.
                    dismissAllowingStateLoss();
                }
            }
        });

        // Read after the listeners are set but before loadTemplates, which sends requestPage and
        // novelId with the query.
        if (getArguments() != null) {
            novelId = getArguments().getLong("novel_id");
            requestPage = getArguments().getString(REQUEST_PAGE_KEY);
        }

        loadTemplates();
    }

    /**
     * Shows the spinner, then queries templates. On a reply the spinner is hidden again: a
     * non-empty list fills the adapter and shows the list, while a null response, null data or a
     * null or empty list shows the empty view. Neither callback touches the views once the
     * fragment is detached.
     */
    private void loadTemplates() {
        loadingView.setVisibility(View.VISIBLE);

        ApiClient.getInstance().queryNovelGoodsTemplates(requestPage, novelId, new ApiCallback<ResponseNovelGoodsTemplate>() {
            @Override
            public void completed(ResponseNovelGoodsTemplate object) {
                if (!isDetached()) {
                    loadingView.setVisibility(View.GONE);
                    if (object != null && object.getData() != null) {
                        DataNovelGoodsTemplate goodsTemplate = object.getData();
                        if (goodsTemplate.getResps() != null && goodsTemplate.getResps().size() > 0) {
                            showEmpty(false);
                            adapter.setData(goodsTemplate.getResps());
                            // Returning here skips the showEmpty(true) fallback below.
                            return;
                        }
                    }

                    showEmpty(true);
                }
            }

            @Override
            public void failure(Throwable error) {
                if (!isDetached()) {
                    loadingView.setVisibility(View.GONE);
                    // On failure the empty view is hidden and the list is shown with whatever the
                    // adapter already holds.
                    showEmpty(false);
                }
            }
        });
    }

    @Override
    public void onGoodsSelected(DataNovelGoods goods) {
        this.selectedGoods = goods;
        ensureButton.setEnabled(selectedGoods != null);
    }

    /**
     * true shows the empty view and hides the list; false does the reverse.
     */
    public void showEmpty(boolean show) {
        if (show) {
            contentView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    public static final String PRODUCT_URL = "https://novel.example/Forapp/novelproduct";
    /**
     * The same key is used for writing in show and reading in onViewCreated.
     */
    public static final String REQUEST_PAGE_KEY = "requestPage";
}
