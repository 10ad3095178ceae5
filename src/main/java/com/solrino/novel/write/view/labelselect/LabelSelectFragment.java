/*
 * Dialog that lets the user pick a limited number of labels for a novel, either category labels or
 * content labels depending on the type passed to newInstance. The starting selection from the
 * arguments is copied into originalTagList and fed to two adapters: LabelTagAdapter shows the
 * available labels as a wrapping grid with selection highlights, and SelectedTagAdapter shows the
 * current picks as removable tags. The presenter fetches the available labels and calls back into
 * onLabelsLoaded to fill the grid. A tap in either view rewrites the shared selection and pushes
 * it into the other adapter, and confirm hands the picked tags to OnLabelSelectListener.
 */
package com.solrino.novel.write.view.labelselect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.bean.data.DataNovelCategoryLabelList;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.TagItemStyle;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:选择标签
 */

public class LabelSelectFragment extends BaseMVPDialogFragment<LabelSelectPresenter> implements View.OnClickListener, LabelSelectView {
    public static final String TAG = LabelSelectFragment.class.getSimpleName();
    /**
     * Argument keys: newInstance writes all four of them and onCreateViewExecute reads them back.
     */
    public static final String EXTRA_NOVEL_TYPE = "selected_novel_type";
    public static final String EXTRA_TAG_TYPE = "selected_tag_type";
    public static final String EXTRA_TAG_SIZE = "selected_tag_size";
    public static final String EXTRA_TAG_LIST = "selected_tag_list";
    /**
     * 分类标签
     */
    public static final int TYPE_CATEGORY = 1;
    /**
     * 内容标签
     */
    public static final int TYPE_CONTENT = 2;

    private TextView cancelView;
    private TextView confirmView;
    private TextView describeView;
    private FlowTagLayout selectedTagLayout;
    private RecyclerView contentList;

    /**
     * Working copy of the current selection. It starts empty, is replaced by a copy of the
     * argument list, is cleared and refilled after each grid tap, and is the list both adapters
     * are synced from.
     */
    private List<DataCategoryLabel> originalTagList = new ArrayList<>();
    /**
     * Empty placeholder given to the grid as data until onLabelsLoaded supplies the fetched
     * labels.
     */
    private List<DataCategoryLabel> tagList = new ArrayList<>();
    private int labelType;
    private int novelType;
    /**
     * 标签个数上限，默认5个
     */
    private int maxTagCount = 5;
    private SelectedTagAdapter selectedTagAdapter = new SelectedTagAdapter();
    private LabelTagAdapter tagAdapter = new LabelTagAdapter();
    private OnLabelSelectListener listener;

    /**
     * The cast to Serializable needs the passed list instance to implement Serializable, as
     * ArrayList does.
     */
    public static LabelSelectFragment newInstance(List<DataCategoryLabel> tagList, int novelType, int selectLabelType, int maxTagCount) {
        LabelSelectFragment fragment = new LabelSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_TAG_LIST, (Serializable) tagList);
        bundle.putInt(EXTRA_NOVEL_TYPE, novelType);
        bundle.putInt(EXTRA_TAG_TYPE, selectLabelType);
        bundle.putInt(EXTRA_TAG_SIZE, maxTagCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected LabelSelectPresenter newPresenter() {
        return new LabelSelectPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because DialogFragment applies it when it builds the
        // dialog, which happens later.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window is adjusted here because the dialog exists by now; 375 dp is converted to
        // pixels for the screen density.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.height = DensityUtils.dpToPx(getContext(), 375f);
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setDimAmount(0.5f);
        }
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_label_select, container);

        // Arguments are read before bindViews because bindViews passes maxTagCount, labelType and
        // originalTagList to the adapters.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Object intentObject = bundle.getSerializable(EXTRA_TAG_LIST);
            if (intentObject instanceof List<?>) {
                // Copying means the later clear and addAll on originalTagList never touch the
                // caller's list. If the key is missing or the value is not a List, the empty field
                // value stays.
                originalTagList = new ArrayList<>((List<DataCategoryLabel>) intentObject);
            }
            novelType = bundle.getInt(EXTRA_NOVEL_TYPE);
            labelType = bundle.getInt(EXTRA_TAG_TYPE);
            maxTagCount = bundle.getInt(EXTRA_TAG_SIZE);

            Logger.log(TAG, "show label select" +
                    " originalTagList:" + (originalTagList == null ? "null" : originalTagList.toString()) +
                    "; selectNovelType:" + novelType +
                    "; selectLabelType:" + labelType +
                    "; maxTagCount:" + maxTagCount);
        }

        bindViews(view);
        loadLabels();
        bindClickListeners();
        return view;
    }

    private void bindClickListeners() {
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    private void loadLabels() {
        getPresenter().fetchLabels(novelType);
    }

    private void bindViews(View view) {
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        describeView = (TextView) view.findViewById(R.id.tv_label_describe);
        selectedTagLayout = (FlowTagLayout) view.findViewById(R.id.ftl_selected_tag);
        contentList = (RecyclerView) view.findViewById(R.id.rv_content);
        FlexboxLayoutManager fm = new FlexboxLayoutManager(getContext());
        fm.setFlexDirection(FlexDirection.ROW);//flex子元素的排列方向
        fm.setFlexWrap(FlexWrap.WRAP);//flex子元素是否应显示在一条线中或多条线（折行）
        fm.setAlignItems(AlignItems.STRETCH);//交叉轴上flex元素的对齐方式，拉伸使flex项扩展以填充容器
        contentList.setLayoutManager(fm);
        contentList.setAdapter(tagAdapter);
        // The cap is set before setSelectedLabels, which truncates to it; for example, 7 incoming
        // labels with a cap of 5 keep only the first 5.
        tagAdapter.setMaxCount(maxTagCount);
        tagAdapter.setSelectedLabels(originalTagList);
        tagAdapter.setData(tagList);
        tagAdapter.setItemEventListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a selected tile always deselects it. Tapping an unselected tile when the
                // selection has already reached maxTagCount shows the toast for the current type
                // and returns without any change; with a cap of 5 and 5 picked, the sixth tap is
                // rejected. A labelType that is neither constant skips both cap checks.
                boolean isSelected = tagAdapter.isSelected(position);
                if (isSelected) {
                    tagAdapter.unselectItem(position);
                } else {
                    if (labelType == TYPE_CATEGORY && tagAdapter.getSelectedLabels().size() >= maxTagCount) {
                        showToast(R.string.novel_category_label_select_hint);
                        return;
                    }
                    if (labelType == TYPE_CONTENT && tagAdapter.getSelectedLabels().size() >= maxTagCount) {
                        showToast(R.string.novel_content_label_select_hint);
                        return;
                    }
                    tagAdapter.selectItem(position);
                }
                // After every accepted change, the working list is rebuilt from the grid's
                // selection and pushed into the selected-tag bar, which again keeps at most
                // maxTagCount.
                originalTagList.clear();
                originalTagList.addAll(tagAdapter.getSelectedLabels());
                selectedTagAdapter.setTags(originalTagList);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Only TYPE_CATEGORY gets the category hint; any other labelType shows the content hint.
        if (labelType == TYPE_CATEGORY) {
            describeView.setText(getResources().getString(R.string.novel_category_label_hint));
        } else {
            describeView.setText(getResources().getString(R.string.novel_content_label_hint));
        }

        // The cap is set before setTags so that the initial list is truncated to it.
        selectedTagAdapter.setMaxCount(maxTagCount);
        selectedTagAdapter.setItemStyle(new TagItemStyle(R.color.color_27292B, R.drawable.bg_item_group_tag_normal, R.drawable.icon_label_editor_delete));
        selectedTagLayout.setTagAdapter(selectedTagAdapter);
        selectedTagAdapter.setTags(originalTagList);
        selectedTagAdapter.setOnTagRemoveListener(new SelectedTagAdapter.OnTagRemoveListener() {
            @Override
            public void onRemove(DataCategoryLabel dataCategoryLabel) {
                // Removing a chip drops the label from the working list by equals and re-seeds the
                // grid's selection, so the matching tile loses its highlight.
                originalTagList.remove(dataCategoryLabel);
                tagAdapter.setSelectedLabels(originalTagList);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Cancel reports only the label type. The dialog is dismissed whether or not a listener is
        // set.
        if (viewId == R.id.tv_cancel) {
            if (listener != null) {
                listener.onCancel(labelType);
            }

            dismiss();
        } else if (viewId == R.id.tv_confirm) {
            if (listener != null && selectedTagAdapter != null) {
                // The list passed on is the adapter's own list returned by getTags, not a copy;
                // the dialog is dismissed even when no listener is set.
                List<DataCategoryLabel> selectedTagList = selectedTagAdapter.getTags();
                listener.onConfirm(selectedTagList, labelType);
                Logger.log(TAG, "confirm label select" +
                        " selectTagList:" + (selectedTagList == null ? "null" : selectedTagList.toString()) +
                        "; selectNovelType:" + novelType +
                        "; selectLabelType:" + labelType +
                        "; maxTagCount:" + maxTagCount);
            }

            dismiss();
        }
    }

    @Override
    public void onLabelsLoaded(DataNovelCategoryLabelList data, int novelType) {
        // The list matching labelType replaces the grid data. If that list is null, or labelType
        // is neither constant, the grid keeps its current data. The grid's selection is not reset,
        // so earlier picks stay highlighted when they equal loaded labels.
        if (tagAdapter != null && data != null) {
            List<DataCategoryLabel> categoryList = data.getCategoryTagList();
            List<DataCategoryLabel> contentLit = data.getContentTagList();
            if (labelType == TYPE_CATEGORY && categoryList != null) {
                tagAdapter.setData(categoryList);
            } else if (labelType == TYPE_CONTENT && contentLit != null) {
                tagAdapter.setData(contentLit);
            }
        }
    }

    public interface OnLabelSelectListener {
        /**
         * 取消选择标签
         *
         * @param selectType 可选标签类型
         */
        void onCancel(int selectType);

        /**
         * 确认选择标签
         *
         * @param selectTagList 选择的标签
         * @param selectType    可选标签类型
         */
        void onConfirm(List<DataCategoryLabel> selectTagList, int selectType);
    }

    /**
     * The listener is optional; without one, both buttons only dismiss the dialog.
     */
    public void setOnSelectListener(OnLabelSelectListener listener){
        this.listener = listener;
    }
}
