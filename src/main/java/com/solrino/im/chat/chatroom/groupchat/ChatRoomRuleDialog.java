/*
 * Builds a dialog that lists chat-room rules and cannot be cancelled. The constructor inflates the
 * layout, attaches a vertical list to it and, when a rule is given, fills the list and sets the
 * title, custom view and margins. The list holds a blank placeholder at position 0 followed by the
 * rule's sub-rules. The adapter shows the rule's intro text at position 0 and each sub-rule's
 * subtitle, text and number image after it.
 */
package com.solrino.im.chat.chatroom.groupchat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataChatRoomRule;
import com.solrino.base.bean.data.DataChatRoomSubRule;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.im.R;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomRuleDialog extends CommonDialog {

    private View contentView;

    private Context context;

    private RecyclerView rulesView;

    private DataChatRoomRule rule;

    public ChatRoomRuleDialog(final Context ctx, DataChatRoomRule rule) {
        super(ctx);
        context = ctx;
        this.rule = rule;
        // Inflated with a null parent, so the view has no parent until setCustomView attaches it.
        contentView = LayoutInflater.from(ctx).inflate(R.layout.im_dialog_first_enter_guard_chat, null);
        bindViews(contentView);
        populateRules();
    }

    private void bindViews(View view) {
        rulesView = view.findViewById(R.id.rv_rules);
        rulesView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void populateRules() {
        // With a null rule, the list never gets an adapter and the title and custom view are never
        // set.
        if (rule == null) {
            return;
        }

        RuleAdapter adapter = new RuleAdapter();
        List<DataChatRoomSubRule> resultRules = new ArrayList<>();
        // The placeholder only takes position 0 and its fields are never read, because position 0
        // binds rule.getIntro() instead. For example, three sub-rules give four items: the intro,
        // then the sub-rules at positions 1 to 3.
        resultRules.add(0, new DataChatRoomSubRule()); // for tips
        resultRules.addAll(rule.getChatRoomSubRule());
        adapter.setData(resultRules);
        rulesView.setAdapter(adapter);

        // The same 80 dp gap, converted to pixels, is used above and below the content.
        int spaceGap = DensityUtils.dp2px(context, 80);
        setTitleText(rule.getTitle()).showTitle(true).setTitleStyle(0).hideCancelButton().setCustomView(contentView)
                .setContentMargins(0, spaceGap, 0, spaceGap)
                .setCancelable(false);
    }

    protected class RuleAdapter extends BaseRecyclerAdapter<DataChatRoomSubRule> {
        /**
         * The layout resource ids also serve as view types, so getItemType and
         * onCreateItemViewHolder compare against these same values.
         */
        private final int ruleLayoutRes = R.layout.im_item_guard_chat_rule;
        private final int zeroTipsLayoutRes = R.layout.im_item_zero_tips_layout;

        public RuleAdapter() {
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup viewGroup,
                                                          int viewType) {
            if (viewType == zeroTipsLayoutRes) {
                // The tips row is a TextView built in code rather than inflated, so bindIntro can
                // set its text on itemView directly.
                TextView zeroTipsView = ZeroTipsHolder.createZeroTipsView(viewGroup.getContext());
                return new ZeroTipsHolder(zeroTipsView);
            }

            return new RuleHolder(inflater.inflate(ruleLayoutRes, viewGroup, false));
        }

        @Override
        protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
            super.bindClickListeners(viewHolder, position, viewType);
            // Data is bound here rather than in a separate bind step. The cast holds because
            // getItemType gives position 0 the tips type, and that type always gets a
            // ZeroTipsHolder.
            if (position == 0) {
                ZeroTipsHolder holder = (ZeroTipsHolder) viewHolder;
                holder.bindIntro(rule.getIntro());
                return;
            }

            if (viewHolder instanceof RuleHolder) {
                RuleHolder holder = (RuleHolder) viewHolder;
                // For a position of 1 or more this is the matching sub-rule, since the placeholder
                // takes position 0.
                DataChatRoomSubRule subRule = getItem(position);
                if (subRule != null) {
                    holder.subTitleView.setText(subRule.getSubTitle());
                    holder.descView.setText(subRule.getRule());
                    ImageLoader.loadImage(subRule.getSerialNumberPic(), holder.numIcon);
                }
            }
        }

        @Override
        protected int getItemType(int pos) {
            if (pos == 0) {
                return zeroTipsLayoutRes;
            }

            return ruleLayoutRes;
        }
    }

    private static class ZeroTipsHolder extends RecyclerView.ViewHolder {

        public ZeroTipsHolder(View itemView) {
            super(itemView);
        }

        public static TextView createZeroTipsView(Context context) {
            TextView textView = new TextView(context);
            textView.setTextColor(context.getResources().getColor(R.color.black_27292B));
            textView.setTextSize(15);
            // Adds 6 dp of extra space between lines, with a line-height multiplier of 1.
            textView.setLineSpacing(DensityUtils.dp2px(context, 6), 1);
            return textView;
        }

        public void bindIntro(String intro) {
            // Leaves the text unset if the holder wraps a view that is not a TextView.
            if (!(itemView instanceof TextView)) {
                return;
            }

            ((TextView) itemView).setText(intro);
        }
    }

    private class RuleHolder extends RecyclerView.ViewHolder {

        private ImageView numIcon;

        private TextView subTitleView;

        private TextView descView;

        public RuleHolder(View itemView) {
            super(itemView);
            numIcon = itemView.findViewById(R.id.iv_num_icon);
            subTitleView = itemView.findViewById(R.id.tv_content_sub_title);
            descView = itemView.findViewById(R.id.tv_content_sub_des);
        }
    }
}
