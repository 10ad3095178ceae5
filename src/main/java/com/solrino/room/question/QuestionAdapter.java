/*
 * Renders each question row, recycling row views through a ViewHolder kept in the view tag so a
 * row layout is inflated and searched only once. getView chooses the text colour from the status
 * code, indents the question text so it starts after the state badge measured by
 * MicQuestionStateView, numbers the row, and binds avatar, nickname and guard badge. When
 * showStatus is set, it also shows a status label whose text and style depend on the status code.
 * The two colours and the indent are resolved once in the constructor and reused for every row.
 */
package com.solrino.room.question;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.adapter.BaseListAdapter;
import com.solrino.base.bean.data.DataFansGroupLevelInfoResp;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.GuardGradeView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.mic.MicQuestionStateView;

/**
 * 问题列表适配器
 */
public class QuestionAdapter extends BaseListAdapter<DataQuestionBean> {
    private Context context;
    /**
     * When false the status label is hidden; the flag is also passed to the state view when it
     * measures its badge width.
     */
    private boolean showStatus;
    private int textColor; // 文字颜色
    private int answeredColor; // 已回答的颜色
    /**
     * Gap in pixels, 6dp converted once, added after the state badge before the text starts.
     */
    private final int indentPx;

    public QuestionAdapter(Context context, boolean showStatus) {
        this.showStatus = showStatus;
        this.context = context;
        indentPx = DensityUtils.dpToPx(context, 6);
        textColor = context.getResources().getColor(R.color.black_27292B);
        answeredColor = context.getResources().getColor(R.color.black_989A9B);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view touched below is set on every call; a value left unset
        // would show the data of an earlier row.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.question_list_item, null);
            holder.avatar = (AvatarImageView) convertView.findViewById(R.id.head_view);
            holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
            holder.contentView = (TextView) convertView.findViewById(R.id.question_content);
            holder.statusView = (TextView) convertView.findViewById(R.id.status);
            holder.guardView = (GuardGradeView) convertView.findViewById(R.id.guard_view);
            holder.stateView = (MicQuestionStateView) convertView.findViewById(R.id.question_state);
            holder.questionNumber = (TextView) convertView.findViewById(R.id.question_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DataQuestionBean questionBean = getItem(position);
        if (questionBean != null) {
            // Status 2 uses the lighter answered colour; every other status uses the normal text
            // colour.
            int color = textColor;
            if (questionBean.getStatus() == 2) {
                color = answeredColor;
            }
            holder.contentView.setTextColor(color);
            String content = questionBean.getContent();
            // A positive badge width means the badge sits at the start of the text. Only the first
            // line is indented, by width plus indentPx; later lines start at 0. With a 40px badge
            // and a 12px indent, the first line starts 52px in and the wrapped lines run under the
            // badge.
            float width = holder.stateView.getStateWidth(questionBean, showStatus);
            if (width > 0) {
                SpannableString spannableString = new SpannableString(content);
                LeadingMarginSpan leadingMarginSpan =
                        new LeadingMarginSpan.Standard((int) (width + indentPx), 0);
                spannableString.setSpan(leadingMarginSpan, 0, spannableString.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.contentView.setText(spannableString);
            } else {
                holder.contentView.setText(content);
            }
            holder.avatar.setUserInfo(questionBean.getQuestionHeadUrl(),
                    questionBean.getQuestionIsVip(), 0, 0);
            // 问题序号 从1开始  最大99
            if (position < 99) {
                holder.questionNumber.setVisibility(View.VISIBLE);
                int number = position + 1;
                holder.questionNumber
                        .setText(number < 10 ? "0" + number : String.valueOf(number));
            } else {
                holder.questionNumber.setVisibility(View.INVISIBLE);
            }
            bindGuardGrade(holder.guardView, questionBean);
            holder.nickName.setSingleLine();
            holder.nickName.setText(questionBean.getQuestionNickname());
            // Statuses 2 (answered), 4 (refunded) and 3 (refunding) share the grey style with
            // different text. Any other code shows the answer label in the pink style and stores
            // the row position as the label's tag.
            if (showStatus) {
                holder.statusView.setVisibility(View.VISIBLE);
                if (questionBean.getStatus() == 2) {
                    holder.statusView.setText(context.getString(R.string.answered));
                    holder.statusView.setTextColor(convertView.getResources().getColor(R.color.color_9B9898));
                    holder.statusView.setBackgroundResource(R.drawable.rect_st1_9b9898_c100);
                } else if (questionBean.getStatus() == 4) {
                    holder.statusView.setText(context.getString(R.string.question_status_has_refunded));
                    holder.statusView.setTextColor(convertView.getResources().getColor(R.color.color_9B9898));
                    holder.statusView.setBackgroundResource(R.drawable.rect_st1_9b9898_c100);
                } else if (questionBean.getStatus() == 3) {
                    holder.statusView.setText(context.getString(R.string.question_status_refunding));
                    holder.statusView.setTextColor(convertView.getResources().getColor(R.color.color_9B9898));
                    holder.statusView.setBackgroundResource(R.drawable.rect_st1_9b9898_c100);
                } else {
                    holder.statusView.setText(context.getString(R.string.answer));
                    holder.statusView.setTextColor(convertView.getResources().getColor(R.color.color_FF8383));
                    holder.statusView.setBackgroundResource(R.drawable.selector_drawable_follow_yes_bg);
                    holder.statusView.setTag(position);
                }
            } else {
                // GONE rather than INVISIBLE, so the hidden label takes no space.
                holder.statusView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Holds the child views looked up once at inflate time and kept as the row's tag.
     */
    public static class ViewHolder {
        public AvatarImageView avatar;
        public TextView nickName;
        public TextView contentView;
        public TextView statusView;
        public GuardGradeView guardView;
        public MicQuestionStateView stateView;
        public TextView questionNumber;
    }

    /**
     * The badge shows only when both the level info and the fans group are present. Its style
     * comes from the group's style id and name, and its level from the level info. Otherwise it is
     * hidden, so a recycled row never keeps an earlier badge.
     */
    private void bindGuardGrade(GuardGradeView view, DataQuestionBean dataQuestionBean) {
        DataFansGroupLevelInfoResp levelInfoResp =
                dataQuestionBean.getFansGroupLevelInfoResp();
        FansGroupResp groupResp = dataQuestionBean.getFansGroupResp();
        if (levelInfoResp != null && groupResp != null) {
            view.setVisibility(View.VISIBLE);
            GuardStyle style = new GuardStyle(groupResp.getStyleId(), groupResp.getName());
            view.setGradeResId(style.getGradeResId())
                    .setTxtColorId(style.getTxtColorId())
                    .setLevel(levelInfoResp.getLevel(), groupResp.getName())
                    .setCornerRadius(10f)
                    .setPadding(10f);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
