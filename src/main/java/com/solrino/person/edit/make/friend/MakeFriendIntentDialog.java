/*
 * Shows a dialog where the user moves up to three tags from a candidate list into a selected list,
 * then saves the choice through MakeFriendIntentPresenter. The caller fills the candidates with
 * newInstance and the starting selection with showWithTags before the view is built, because
 * onCreateViewExecute loads both into their adapters. Tapping a candidate adds it to the selected
 * adapter, which rejects duplicates. Confirm either closes at once when nothing changed or starts
 * a save, and the presenter's success callback hands a copy of the selection to the listener and
 * closes the dialog.
 */
package com.solrino.person.edit.make.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.person.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 【我想…】弹框
 *
 */
public class MakeFriendIntentDialog extends BaseMVPDialogFragment implements View.OnClickListener,
        MakeFriendIntentView, IntentTagAdapter.OnTagClickListener {

    private static final String TAG = MakeFriendIntentDialog.class.getSimpleName();
    /**
     * Upper bound on selected tags, checked before each add.
     */
    private static final int MAX_TAGS = 3;
    /**
     * Starting selection, compared with the final one on confirm so that an unchanged choice is
     * not saved.
     */
    private List<DataTag> initialTags = new ArrayList<>();
    private IntentTagAdapter candidateAdapter = new IntentTagAdapter();
    private SelectedTagAdapter selectedAdapter = new SelectedTagAdapter();

    private OnTagsConfirmedListener listener;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through the protected factory so a subclass can supply its own presenter; onClick
        // casts the result to MakeFriendIntentPresenter.
        return createFriendPresenter();
    }

    public static MakeFriendIntentDialog newInstance(List<DataTag> tags) {
        MakeFriendIntentDialog dialogFragment = new MakeFriendIntentDialog();
        // Candidates go straight into the adapter, which is attached to its layout only when the
        // view is created.
        dialogFragment.candidateAdapter.setTags(tags);

        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.LibraryDialog);

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setDimAmount(0.5f);
        }
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_make_friend_intention, container, false);

        FlowTagLayout candidateTagLayout = root.findViewById(R.id.ftl_tags);
        candidateAdapter.setListener(this);
        candidateTagLayout.setTagAdapter(candidateAdapter);
        // Notified after attaching, because the tags were set before the layout existed.
        candidateAdapter.notifyDataSetChanged();

        FlowTagLayout selectedTagLayout = root.findViewById(R.id.ftl_selected_tag);
        selectedTagLayout.setTagAdapter(selectedAdapter);
        // The selected list starts from initialTags, so showWithTags must run before the view is
        // built for that selection to appear.
        selectedAdapter.setTags(initialTags);

        root.findViewById(R.id.tv_cancel).setOnClickListener(this);
        root.findViewById(R.id.tv_confirm).setOnClickListener(this);

        return root;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            this.dismissAllowingStateLoss();
        } else if (v.getId() == R.id.tv_confirm) {
            // 如果最终选择结果与原结果完全一样则不进行保存操作
            if (initialTags.equals(selectedAdapter.getData())) {
                this.dismissAllowingStateLoss();
                return;
            }
            ((MakeFriendIntentPresenter) getPresenter()).saveIntents(selectedAdapter.getData());
        }
    }


    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onTagClick(int position, DataTag data) {
        List<DataTag> tags = selectedAdapter.getData();
        // With three tags already selected, any tap only shows the limit toast, even for a tag
        // that is already chosen.
        if (tags.size() >= MAX_TAGS) {
            showToast(R.string.make_friend_intent_limit_tips);
            return;
        }
        selectedAdapter.addTag(data);
    }

    @Override
    public void showSelectedTags(List<DataTag> tags) {
        selectedAdapter.setTags(tags);
    }

    @Override
    public void onSaveSucceeded() {
        if (listener != null) {
            // The listener gets a new list, so later changes to the adapter do not reach it.
            listener.onTagsConfirmed(new ArrayList<>(selectedAdapter.getData()));
        }
        this.dismissAllowingStateLoss();
    }

    protected MakeFriendIntentPresenter createFriendPresenter() {
        return new MakeFriendIntentPresenter();
    }

    public void showWithTags(FragmentManager manager, List<DataTag> initialTags) {
        // A fragment already added under this tag blocks a second show.
        if (manager.findFragmentByTag(TAG) != null) {
            return;
        }

        // A null argument keeps the previous starting list, which is empty by default.
        if (initialTags != null) {
            this.initialTags = initialTags;
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, TAG);
        transaction.commitAllowingStateLoss();

    }


    public void setOnTagsConfirmedListener(OnTagsConfirmedListener listener) {
        this.listener = listener;
    }

    /**
     * 点击确认后的回调
     */
    public interface OnTagsConfirmedListener {

        /**
         * 标签确认回调
         *
         * @param finalSelectedTags 最终选择的标签
         */
        void onTagsConfirmed(List<DataTag> finalSelectedTags);
    }

}
