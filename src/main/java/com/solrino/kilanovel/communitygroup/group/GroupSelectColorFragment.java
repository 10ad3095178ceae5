/*
 * Lets a group's theme color be picked from a grid of classifications that the presenter fetches,
 * then saves the pick to the group. Creating the view sets up a four-column grid, reads the
 * DataGroup from the arguments, asks the presenter for classifications and wires the listeners.
 * showClassifications fills the adapter; a tapped item is kept in selectedClassification and its
 * id is sent as the theme color in an update request. On a successful result, onUpdateGroupResult
 * passes that kept item to the ColorSelectListener, which comes either from the host Context in
 * onAttach or from setCallback.
 */
package com.solrino.kilanovel.communitygroup.group;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.EditDataGroup;
import com.solrino.base.bean.unitydata.UGCClassificationResp;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.group.groupdetail.groupmanager.GroupManagerActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.communitygroup.group.adapter.GroupSelectColorAdapter;
import com.solrino.library.view.OnLeftClickListener;

import java.util.List;

public class GroupSelectColorFragment extends BaseMVPDialogFragment<GroupSelectColorPresenter>
        implements GroupSelectColorUI {

    /**
     * Page name sent along with the update request.
     */
    public static final String pageName = "Android_GroupSelectColorFragment";
    public static final String argsDataGroupKey = "arguments_data_group";

    private View rootView;
    private View containerView;
    private RecyclerView colorList;
    private GridLayoutManager layoutManager;

    private GroupSelectColorAdapter colorAdapter;

    private DataGroup dataGroup;

    /**
     * Holds the tapped item between the update request and its result, so if two taps come before
     * a result, onUpdateGroupResult reports the later one.
     */
    private UGCClassificationResp selectedClassification;

    /**
     * May stay null; every use checks it first.
     */
    private ColorSelectListener callback;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through the protected newPresenter, so a subclass can supply its own presenter.
        return newPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getContext(), R.layout.fragment_group_select_color, container);
        initViews(rootView);
        loadArguments();
        bindListeners();
        return rootView;
    }

    private void initViews(View rootView) {
        containerView = rootView.findViewById(R.id.view_container);
        colorList = (RecyclerView) rootView.findViewById(R.id.rv_group_select_color);
        // Four columns, laid out vertically.
        layoutManager = new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
        colorList.setLayoutManager(layoutManager);

        colorAdapter = new GroupSelectColorAdapter();
        colorList.setAdapter(colorAdapter);
    }

    private void loadArguments() {
        if (getArguments() != null) {
            dataGroup = (DataGroup) getArguments().getSerializable(argsDataGroupKey);
        }
        // The query is sent even when no DataGroup was passed; the colors then appear, but taps
        // are ignored by the check in onItemClick.
        getPresenter().queryClassifications(55, 1);
    }

    private void bindListeners() {
        // Tapping the container only notifies the listener; the fragment does not dismiss itself
        // here.
        containerView.setOnClickListener(new OnLeftClickListener() {
            @Override
            public void onViewClick(View view) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
        colorAdapter.setOnItemClickListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (dataGroup != null) {
                    selectedClassification = colorAdapter.getItem(position);
                    EditDataGroup editDataGroup = new EditDataGroup();
                    // The classification's id, not a color value, is sent as the theme color.
                    editDataGroup.setThemeColor(selectedClassification.getClassificationId());
                    getPresenter().updateGroupInfo(pageName, dataGroup.getId(), editDataGroup);
                }
            }

            @Override
            public void onItemLongClick(View itemView, int position) {

            }
        });
    }

    /**
     * success: 获取分类成功
     */
    @Override
    public void showClassifications(List<UGCClassificationResp> responses) {
        // A null or empty response leaves the current items untouched.
        if (responses != null && responses.size() > 0) {
            colorAdapter.setItems(responses);
        }
    }

    @Override
    public void onUpdateGroupResult(boolean result) {
        // A failed update does nothing here, and the listener is not told.
        if (result) {
            // Static flag telling GroupManagerActivity that the group changed; this class only
            // ever sets it to true.
            GroupManagerActivity.groupInfoModified = true;
            if (callback != null) {
                callback.onColorSelected(selectedClassification);
            }
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected GroupSelectColorPresenter newPresenter() {
        return new GroupSelectColorPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ColorSelectListener) {
            // A host Context that implements ColorSelectListener becomes the callback;
            // setCallback can replace it afterwards.
            callback = (ColorSelectListener) context;
        }
    }

    public void setCallback(ColorSelectListener callback) {
        this.callback = callback;
    }

    public interface ColorSelectListener {
        void onColorSelected(UGCClassificationResp color);
        void onClose();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            // Unlike an animation of 0, this window fades; it is likewise undimmed and full
            // screen.
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setDimAmount(0.0f);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
