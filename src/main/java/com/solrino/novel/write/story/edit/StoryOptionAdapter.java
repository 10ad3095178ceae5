/*
 * Binds each story option into a row with its text, a marker for its target (a chapter jump label
 * or a branch icon), an optional ending label and an optional nested list of formulas. Jump,
 * ending and formula clicks reach the StoryEditListener kept in actionListener. Clicks on the edit
 * button and name area reach the OptionClickListener kept in clickListener. Every callback carries
 * contentId, fixed at construction, plus the row's variableId or position, so the receiver can
 * tell which content item and option were hit. Each bind sets both states of every optional part
 * because rows are recycled.
 */
package com.solrino.novel.write.story.edit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataNovelEnding;
import com.solrino.base.bean.data.DataOptions;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.novel.R;
import com.solrino.novel.write.story.StoryEditListener;

import java.util.List;

public class StoryOptionAdapter extends BaseRecyclerAdapter<DataOptions> {
    private Context context;
    /**
     * Identifies the content item whose options this adapter shows; passed unchanged to every
     * callback.
     */
    private int contentId;
    private OptionClickListener clickListener;
    private StoryEditListener actionListener;

    public StoryOptionAdapter(Context context, int contentId) {
        this.context = context;
        this.contentId = contentId;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Swaps in the parent's context, which the later string lookups and the nested adapter
        // use.
        context = parent.getContext();
        // Inflating against the parent without attaching keeps the row's XML layout params.
        View itemView = inflater.inflate(R.layout.item_story_content_option, parent, false);
        return new OptionViewHolder(itemView);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, final int variableId, final int position) {
        super.bindClickListeners(holder, variableId, position);

        if (holder instanceof OptionViewHolder) {
            final OptionViewHolder optionViewHolder = (OptionViewHolder) holder;
            final DataOptions option = getItem(position);
            if (option != null) {
                // An empty content string clears the text, so a recycled row does not keep an
                // earlier option's name.
                if (!TextUtils.isEmpty(option.getContent())) {
                    optionViewHolder.nameText.setText(option.getContent());
                } else {
                    optionViewHolder.nameText.setText("");
                }
                // Shows one of the jump label and the branch icon, or neither for any other target
                // type; each branch sets both visibilities.
                if (option.getTargetType() == DataOptions.TARGETTYPE_CHAPTER) {
                    optionViewHolder.branchIcon.setVisibility(View.GONE);
                    optionViewHolder.jumpText.setVisibility(View.VISIBLE);
                    // The format string receives the target chapter rank.
                    optionViewHolder.jumpText.setText(String.format(context.getString(R.string.novel_edit_chapter_jump), option.getTargetChapterRank()));
                    optionViewHolder.jumpText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                // Reports the target chapter's ID and rank together with contentId
                                // and variableId.
                                actionListener.onPriceRangeSet(contentId, variableId, option.getTargetChapterId(), option.getTargetChapterRank());
                            }
                        }
                    });
                } else if (option.getTargetType() == DataOptions.TARGETTYPE_BRANCH) {
                    optionViewHolder.jumpText.setVisibility(View.GONE);
                    optionViewHolder.branchIcon.setVisibility(View.VISIBLE);
                } else {
                    optionViewHolder.branchIcon.setVisibility(View.GONE);
                    optionViewHolder.jumpText.setVisibility(View.GONE);
                }
                if (option.getNovelEnding() != null) {
                    optionViewHolder.endingText.setVisibility(View.VISIBLE);
                    final DataNovelEnding novelEnding = option.getNovelEnding();
                    // The label is the ending_setting text, a full-width colon and the ending's
                    // name.
                    optionViewHolder.endingText.setText(context.getString(R.string.ending_setting) + "：" + novelEnding.getName());
                    optionViewHolder.endingText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                actionListener.onEndingSelected(contentId, variableId, novelEnding);
                            }
                        }
                    });
                } else {
                    optionViewHolder.endingText.setVisibility(View.GONE);
                }
                // A null or empty formula list hides the nested list.
                if (option.getFormulaList() != null && option.getFormulaList().size() > 0) {
                    optionViewHolder.formulaList.setVisibility(View.VISIBLE);
                    // A new layout manager and FormulaDisplayAdapter are created on every bind.
                    optionViewHolder.formulaList.setLayoutManager(new LinearLayoutManager(context));
                    final List formulaList = option.getFormulaList();
                    FormulaDisplayAdapter formulaAdapter = new FormulaDisplayAdapter(context);
                    optionViewHolder.formulaList.setAdapter(formulaAdapter);
                    formulaAdapter.setData(formulaList);
                    formulaAdapter.setItemEventListener(new OnItemEventListener() {
                        @Override
                        public void onItemClick(View view, int pos) {
                            if (actionListener != null) {
                                // A click on any formula row reports the whole list; the tapped
                                // pos is not passed on.
                                actionListener.onFormulasSelected(contentId, variableId, formulaList);
                            }
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {

                        }
                    });
                } else {
                    optionViewHolder.formulaList.setVisibility(View.GONE);
                }
                // One listener serves both the edit button and the name area. Both report the row
                // view, the clicked view, the target chapter ID, the option text, the position and
                // contentId.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StoryOptionAdapter.this.clickListener != null) {
                            StoryOptionAdapter.this.clickListener.onOptionPendantClick(optionViewHolder.itemView, v, option.getTargetChapterId(), option.getContent(), position, contentId);
                        }
                    }
                };
                optionViewHolder.editButton.setOnClickListener(clickListener);
                optionViewHolder.nameLayout.setOnClickListener(clickListener);
            }
        }
    }


    /**
     * Caches the row's views; the jump, ending and formula views are looked up inside the pendant
     * container.
     */
    private static class OptionViewHolder extends RecyclerView.ViewHolder {
        ImageView editButton;
        LinearLayout nameLayout;
        ImageView branchIcon;
        TextView nameText;
        View pendantView;
        TextView jumpText;
        TextView endingText;
        RecyclerView formulaList;

        OptionViewHolder(View itemView) {
            super(itemView);
            editButton = itemView.findViewById(R.id.iv_story_content_option_edit);
            nameLayout = itemView.findViewById(R.id.ll_story_content_option_name);
            branchIcon = itemView.findViewById(R.id.iv_story_content_option_branch);
            nameText = itemView.findViewById(R.id.tv_story_content_option_name);
            pendantView = itemView.findViewById(R.id.ll_story_content_option_pendant);
            jumpText = (TextView) pendantView.findViewById(R.id.tv_novel_edit_jump);
            endingText = (TextView) pendantView.findViewById(R.id.tv_novel_edit_ending);
            formulaList = (RecyclerView) pendantView.findViewById(R.id.rv_novel_edit_formula);
        }
    }

    /**
     * Stores the listener in clickListener, which the edit button and name area clicks use.
     */
    public void setActionListener(OptionClickListener actionListener) {
        clickListener = actionListener;
    }

    /**
     * Stored in actionListener, which the jump, ending and formula clicks use; with none set those
     * clicks do nothing.
     */
    public void setStoryEditListener(StoryEditListener listener) {
        this.actionListener = listener;
    }

    /**
     * Receives clicks on an option's edit button and name area.
     */
    interface OptionClickListener {
        void onOptionPendantClick(View currentPendantView, View clickView, long chapterId, String options, int pos, int contentId);
    }
}
