/*
 * Bottom-anchored dialog that lists goods templates for one novel. Choosing a template enables the
 * confirm button, which opens the edit screen for that template with request code 200 and closes
 * the dialog. The novel id and request page arrive as arguments and are read in onViewCreated just
 * before loadTemplates, which needs them. While the request runs a spinner is visible. Afterwards
 * a non-empty result fills the adapter, an empty or missing result shows the empty view, and a
 * failure shows the list area instead of the empty view.
 */
package com.solrino.novel.write.story.goods;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataNovelGoods;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.decoration.DpSpaceDecoration;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.novel.R;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.data.DataNovelGoodsTemplate;
import com.solrino.base.bean.response.ResponseNovelGoodsTemplate;

public class NovelGoodsTemplateDialogFragment extends DialogFragment implements NovelGoodsTemplateAdapter.TemplateListener {

    public static final String REQUEST_PAGE = "requestPage";
    private NovelGoodsTemplateAdapter adapter;

    private RecyclerView recyclerView;
    private View emptyView;
    private View loadingView;

    private View ensureButton;
    private DataNovelGoods selectedGoods;
    private long novelId;
    private String requestPage;

    private View rootView;

    /**
     * Entry point: packs the novel id and request page into arguments and shows the dialog under a
     * fixed tag.
     */
    public static void showGoodsTemplateDialog(FragmentManager fragmentManager, long novelId, String requestPage) {
        Bundle bundle = new Bundle();
        bundle.putLong("novel_id", novelId);
        bundle.putString(REQUEST_PAGE, requestPage);

        NovelGoodsTemplateDialogFragment dialogFragment = new NovelGoodsTemplateDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fragmentManager, "NovelGoodsTemplateDialogFragment");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window attributes can only be changed once the dialog exists: here the window gets a
        // fade animation, is anchored at the bottom, matches the parent's width (-1) and wraps its
        // content's height (-2).
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.LibraryAnimFade);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            window.setLayout(-1, -2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it is in place before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.LibraryDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_novel_goods_template_dialog, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ensureButton = rootView.findViewById(R.id.tv_ensure);
        loadingView = rootView.findViewById(R.id.pb_loading);
        recyclerView = rootView.findViewById(R.id.rv_content);
        emptyView = rootView.findViewById(R.id.empty_view);

        // Templates scroll horizontally, with a 20dp gap converted to pixels for the current
        // density.
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DpSpaceDecoration(DensityUtils.dip2px(rootView.getContext(), 20.0f)));
        adapter = new NovelGoodsTemplateAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);

        // Opens an external help page through the app's URL handler.
        rootView.findViewById(R.id.ll_help).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                SchemeJumpUtil.openUrl(getContext(), "https://novel.example/Forapp/novelproduct");
            }
        });

        // Confirm starts disabled and is enabled only when onGoodsSelected receives non-null
        // goods.
        ensureButton.setEnabled(false);
        ensureButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (selectedGoods != null) {
                    // The cast requires the host context to be an Activity, which then receives
                    // the edit screen's result under request code 200.
                    NovelGoodsEditActivity.start((Activity) getContext(), 200, novelId, selectedGoods);
                    dismissAllowingStateLoss();
                }
            }
        });

        // Without arguments novelId stays 0 and requestPage stays null, and both are passed to the
        // request as they are.
        if (getArguments() != null) {
            novelId = getArguments().getLong("novel_id");
            requestPage = getArguments().getString(REQUEST_PAGE);
        }

        loadTemplates();
    }

    private void loadTemplates() {
        loadingView.setVisibility(View.VISIBLE);
        NovelRequestManager.getInstance().getNovelGoodsTemplate(requestPage, novelId, new ResponseCallback<ResponseNovelGoodsTemplate>(){

            @Override
            public void completed(ResponseNovelGoodsTemplate responseNovelGoodsTemplate) {
                // Results that arrive after the fragment is detached are ignored.
                if (isDetached()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                if (responseNovelGoodsTemplate != null && responseNovelGoodsTemplate.getData() != null) {
                    DataNovelGoodsTemplate templatesWrapper = responseNovelGoodsTemplate.getData();
                    if (templatesWrapper.getResps() != null && templatesWrapper.getResps().size() > 0) {
                        setEmptyState(false);
                        adapter.setData(templatesWrapper.getResps());
                    } else {
                        setEmptyState(true);
                    }
                } else {
                    setEmptyState(true);
                }
            }

            @Override
            public void failure(Throwable t) {
                if (isDetached()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                // On failure the list area is shown rather than the empty view, so the list keeps
                // whatever it already held.
                setEmptyState(false);
            }
        });
    }

    @Override
    public void onGoodsSelected(DataNovelGoods goods) {
        selectedGoods = goods;
        ensureButton.setEnabled(selectedGoods != null);
    }

    /**
     * Exactly one of the list and the empty view is visible after each call.
     */
    public void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }
}
