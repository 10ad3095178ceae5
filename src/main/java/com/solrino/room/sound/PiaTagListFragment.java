/*
 * A half-screen dialog for picking drama tags. The lower flow layout shows every tag; tapping one
 * calls the presenter's selectTag. The upper layout shows the chosen tags; tapping one calls
 * removeTag. The presenter answers through showTags, addSelectedTag and updateDividerVisibility.
 * Confirm passes the presenter's selected tags to TagListListener.onTagsConfirmed and then
 * dismisses; cancel only dismisses. Any dismissal then calls onTagsDismissed.
 */
package com.solrino.room.sound;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPiaDramaTagInfo;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.view.round.RCLinearLayout;
import com.solrino.room.R;

import java.util.List;

public class PiaTagListFragment extends BaseMVPDialogFragment<PiaTagListPresenter> implements View.OnClickListener, PiaTagListView {
    /**
     * Argument keys; the fragment passes the whole bundle to the presenter's readArguments.
     */
    public static final String KEY_ALL_TAGS = "all_tag_list";
    public static final String KEY_SELECTED_TAGS = "selected_tag_list";

    private TextView cancelView;
    private TextView confirmView;
    private FlowTagLayout selectedTagLayout;
    private FlowTagLayout tagListLayout;
    private RCLinearLayout rootLayout;
    private View dividerView;

    /**
     * showAdapter holds the full tag list in tagListLayout; editAdapter holds the chosen tags in
     * selectedTagLayout.
     */
    private PiaTagAdapter showAdapter;
    private PiaTagAdapter editAdapter;
    /**
     * Optional: confirm and dismiss skip the callbacks while it is null.
     */
    private TagListListener listener;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseMVPDialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
    }


    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_pia_tag_list, container);
        findViews(view);
        loadData();
        bindClickListeners();

        return view;
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    /**
     * 获取数据并且初始化界面
     */
    private void loadData() {
        // Only hands over the arguments. The tag lists reach the screen later, through showTags.
        getPresenter().readArguments(getArguments());
    }

    @SuppressWarnings("unchecked")
    private void findViews(View view) {
        cancelView = view.findViewById(R.id.tv_cancel);
        confirmView = view.findViewById(R.id.tv_confirm);
        selectedTagLayout = view.findViewById(R.id.ftl_selected_tag);
        tagListLayout = view.findViewById(R.id.ftl_tag_list);
        rootLayout = view.findViewById(R.id.rl_root_layout);
        dividerView = view.findViewById(R.id.v_divid);

        // Half the screen height. For example, a 2340 px screen gives a 1170 px dialog. It is set
        // before the view is laid out, so the first layout uses it.
        int height = ScreenUtils.getScreenHeight(getContext());
        rootLayout.getLayoutParams().height = height / 2;

        showAdapter = new PiaTagAdapter(PiaTagAdapter.Mode.SHOW);
        editAdapter = new PiaTagAdapter(PiaTagAdapter.Mode.EDIT);
        tagListLayout.setTagAdapter(showAdapter);
        selectedTagLayout.setTagAdapter(editAdapter);

        editAdapter.setListener(new PiaTagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // position indexes the selected list shown by editAdapter.
                getPresenter().removeTag(position);
            }
        });

        showAdapter.setListener(new PiaTagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // position indexes the full list shown by showAdapter.
                getPresenter().selectTag(position);
            }
        });

    }

    protected PiaTagListPresenter buildPresenter() {
        return new PiaTagListPresenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            // Notified before dismiss, so the listener gets onTagsConfirmed before
            // onTagsDismissed.
            notifySelectedTags();
            dismiss();
        }
    }


    private void notifySelectedTags() {
        if (listener != null) {
            List<DataPiaDramaTagInfo> selectedTags = getPresenter().getSelectedTags();
            listener.onTagsConfirmed(selectedTags);
        }
    }

    @Override
    public void showTags(List<DataPiaDramaTagInfo> allTagList, List<DataPiaDramaTagInfo> selectedTags) {
        showAdapter.setTags(allTagList);
        editAdapter.setTags(selectedTags);
    }

    @Override
    public void addSelectedTag(DataPiaDramaTagInfo tag) {
        editAdapter.addTag(tag);
    }

    @Override
    public void updateDividerVisibility() {
        // Nothing happens before the adapter has a tag list.
        if (editAdapter == null || editAdapter.getTags() == null) {
            return;
        }

        // The divider is hidden when no tag is selected, for example after the last chosen tag is
        // removed, and shown as soon as there is one.
        dividerView.setVisibility(editAdapter.getTags().size() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setListener(TagListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for confirm, cancel and any other dismissal, so onTagsDismissed is the callback a
        // host sees every time.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onTagsDismissed();
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Confirmation carries the selected tags; dismissal carries nothing and follows confirmation
     * when both happen.
     */
    public interface TagListListener {
        void onTagsConfirmed(List<DataPiaDramaTagInfo> selectedTagList);

        void onTagsDismissed();
    }
}
