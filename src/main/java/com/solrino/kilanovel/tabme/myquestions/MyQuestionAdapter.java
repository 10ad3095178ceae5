/*
 * Renders question records as rows of a list adapter, reusing each inflated row through a holder
 * kept in the view's tag. getView finds or creates that holder and stores it in the shared holder
 * field, and bindItem then fills the same holder, so bindItem must run right after getView sets
 * it. Taps on the avatar, nickname, title and content go to one optional listener as an action
 * code plus the tapped record. The type given at construction decides what the amount line shows
 * and which extra click targets are live.
 */
package com.solrino.kilanovel.tabme.myquestions;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solrino.base.adapter.BaseAdapter;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.utils.DateUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.TextSpanUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.library.utils.display.DensityUtils;

/**
 * 我的答疑列表
 */
public class MyQuestionAdapter extends BaseAdapter<DataQuestionBean> {

    /**
     * 头像或昵称点击
     */
    public static final int ACTION_ANCHOR = 101;
    /**
     * 内容或标题点击
     */
    public static final int ACTION_CONTENT = 102;
    /**
     * 分享按钮点击
     */
    public static final int ACTION_SHARE = 103;
    /**
     * 类型为 2 时的内容点击
     */
    public static final int ACTION_DETAIL = 104;
    /**
     * Set by getView and read by bindItem for the row being bound; it points at whichever row was
     * bound last.
     */
    private ViewHolder holder = null;
    /**
     * While null, every row click is silently dropped.
     */
    private OnQuestionActionListener listener;
    /**
     * Type 4 shows a status label, type 2 shows the price and opens details on content taps, and
     * any other value shows the price only.
     */
    private int type = 3;
    /**
     * Only the int constructor sets this; the no-argument constructor leaves it 0.
     */
    private int highlightColor;

    public MyQuestionAdapter() {
    }

    public MyQuestionAdapter(int type) {
        this.type = type;
        highlightColor = AppManager.getInstance().getContext().getResources().getColor(R.color.color_FB5D51);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a fresh row, so children are looked up once and cached in the
        // tag; a recycled row just reuses its tagged holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_question_list, null);
            holder.avatar = (AvatarImageView) convertView.findViewById(R.id.civ_my_question_anchor_avantar);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_my_question_anchor_nicname);
            holder.amount = (TextView) convertView.findViewById(R.id.tv_my_question_amount);
            holder.content = (TextView) convertView.findViewById(R.id.tv_my_question_content);
            holder.shareButton = (Button) convertView.findViewById(R.id.bt_share_for_money);
            holder.title = (TextView) convertView.findViewById(R.id.tv_my_question_title);
            holder.time = (TextView) convertView.findViewById(R.id.tv_my_question_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // bindItem reads the holder field assigned just above, so these two steps must stay in
        // this order.
        bindItem(position, parent.getContext());
        return convertView;
    }

    /**
     * Every text and click handler is reassigned on each call because the row may be recycled from
     * another position; each handler captures this position's question.
     */
    private void bindItem(final int position, final Context context) {


        final DataQuestionBean question = dataList.get(position);
        holder.avatar.setUserInfo(question.getAnswerHeadUrl(), question.getQuestionIsVip(), 0, 0);
        holder.nickname.setText(question.getAnswerNickname());
        holder.content.setText(question.getContent());
        holder.title.setText(question.getRoomTitle());
        holder.time.setText(DateUtils.formatTime(question.getCreateTime()));

        // Nickname and avatar both report ACTION_ANCHOR.
        holder.nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQuestionAction(ACTION_ANCHOR, question);
                }
            }
        });
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQuestionAction(ACTION_ANCHOR, question);
                }
            }
        });
        // Content and title both report ACTION_CONTENT here, but every type branch below replaces
        // or clears the content handler, while the title keeps this one.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQuestionAction(ACTION_CONTENT, question);
                }
            }
        });
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQuestionAction(ACTION_CONTENT, question);
                }
            }
        });
        // 13dp converted to pixels, used as both width and height of the price icon.
        int size = DensityUtils.dip2px(context, 13);

        // Status 3 shows refunding, 1 unanswered, 2 answered, and any other value, 0 included,
        // falls to the refunded label.
        if (type == 4) {
            if (3 == question.getStatus()) {
                holder.amount.setText(context.getString(R.string.question_status_refunding));
            } else if (1 == question.getStatus()) {
                holder.amount.setText(context.getString(R.string.question_status_unanswer));
            } else if (2 == question.getStatus()) {
                holder.amount.setText(context.getString(R.string.question_status_has_answered));
            } else {
                holder.amount.setText(context.getString(R.string.question_status_has_refunded));
            }

            String totalString = String.format(context.getString(R.string.refunded_amount), question.getGoldPrice());
            SpannableString spannableString = new SpannableString(totalString);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(highlightColor);
            spannableString.setSpan(colorSpan, 4, totalString.length() - 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // In this mode the share button is hidden and both content and share taps are cleared,
            // so only the title, avatar and nickname still react.
            holder.shareButton.setVisibility(View.GONE);
            holder.content.setOnClickListener(null);
            holder.shareButton.setOnClickListener(null);
        } else {
            if (type == 2) {

                // Prices of zero or below are shown as 0, so -5 displays 0 while 120 is passed to
                // NumberFormatUtils.format; the red-bean icon is drawn at the 13dp size.
                SpannableString spannableString = TextSpanUtils.addIconSpan(String.format(context.getString(R.string.my_question_amount), NumberFormatUtils.format(question.getGoldPrice() > 0 ? question.getGoldPrice() : 0)), R.drawable.icon_beginlive_red_bean, 4, 5, 0, 0, size, size);

                holder.amount.setText(spannableString);
                holder.shareButton.setVisibility(View.GONE);
                holder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onQuestionAction(ACTION_SHARE, question);
                        }
                    }
                });
                // Replaces the ACTION_CONTENT handler set above, so in type 2 a content tap
                // reports ACTION_DETAIL while a title tap still reports ACTION_CONTENT.
                holder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onQuestionAction(ACTION_DETAIL, question);
                        }
                    }
                });
            } else {
                // Same price line as type 2, but share and content taps are cleared.
                SpannableString spannableString = TextSpanUtils.addIconSpan(String.format(context.getString(R.string.my_question_amount), NumberFormatUtils.format(question.getGoldPrice() > 0 ? question.getGoldPrice() : 0)), R.drawable.icon_beginlive_red_bean, 4, 5, 0, 0, size, size);
                holder.amount.setText(spannableString);
                holder.shareButton.setVisibility(View.GONE);
                holder.shareButton.setOnClickListener(null);
                holder.content.setOnClickListener(null);
            }


        }
    }

    /**
     * Click handlers read this field when tapped, so a listener set after rows are bound still
     * receives their clicks.
     */
    public void setListener(OnQuestionActionListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        public AvatarImageView avatar;
        public TextView nickname;
        public TextView amount;
        public TextView title;
        public TextView content;
        public TextView time;
        public Button shareButton;
    }

    /**
     * actionType is one of the ACTION_ constants above.
     */
    public interface OnQuestionActionListener {
        public void onQuestionAction(int actionType, DataQuestionBean questionBean);
    }

}
