/*
 * Shows the first of a list of featured comments as one styled line, author name then text, beside
 * a mark view that carries its like count. setData builds a SpannableString whose name part opens
 * the author's profile and whose text part reports a content tap. A custom touch listener on the
 * text view finds which span a lifted finger lands on and fires it. Callers register an
 * OnCommentViewClickListener to learn of either tap, and may shift the mark or the text with the
 * two margin setters.
 */
package com.solrino.kilanovel.view.dynamic.comment;

import com.solrino.comment.view.WonderfulCommentMarkView;
import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataComment;
import com.solrino.base.view.span.NoUnderlineSpan;
import com.solrino.base.view.span.OnClickSpan;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.library.view.round.RCFrameLayout;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class WonderfulCommentView extends RCFrameLayout {

    private WonderfulCommentMarkView markView;
    private TextView contentView;
    /**
     * Null until setOnCommentViewClick is called; each click path checks it before use.
     */
    private OnCommentViewClickListener listener;

    public WonderfulCommentView(@NonNull Context context) {
        this(context, null);
    }

    public WonderfulCommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WonderfulCommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_wonderful_comment, this,
                true);
        contentView = (TextView) inflate.findViewById(R.id.content_tv);
        markView = (WonderfulCommentMarkView) inflate.findViewById(R.id.mark_view);

        // Returning true consumes every touch event, so the view's own onTouchEvent and the
        // LinkMovementMethod set in setData never see them; spans fire only through this listener.
        contentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                TextView widget = (TextView) v;
                Object text = widget.getText();
                // Plain text set when the comment has no author is not a SpannableString, so taps
                // on it do nothing.
                if (text instanceof SpannableString) {
                    if (action == MotionEvent.ACTION_UP) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        // Subtracting padding and adding scroll turns the touch point into
                        // coordinates within the text Layout; for example, a tap at x 40 with 16
                        // px of left padding and no scroll maps to layout x 24.
                        x -= widget.getTotalPaddingLeft();
                        y -= widget.getTotalPaddingTop();

                        x += widget.getScrollX();
                        y += widget.getScrollY();

                        Layout layout = widget.getLayout();
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);

                        SpannableString stringBuffer = (SpannableString) text;
                        // A zero-width query at the offset returns the spans covering that
                        // character; if several overlap, only the first is clicked.
                        ClickableSpan[] link = stringBuffer.getSpans(off, off, ClickableSpan.class);

                        if (link.length != 0) {
                            link[0].onClick(widget);
                        }
                    }
                }
                return true;
            }
        });
    }

    public void setData(List<DataComment> sourceData) {
        // Null or empty input hides the whole view; otherwise only element 0 is shown and the rest
        // of the list is ignored.
        if (null != sourceData && sourceData.size() > 0) {
            setVisibility(VISIBLE);
            DataComment wonderfulComment = sourceData.get(0);
            markView.setCommentVisibility(true);
            markView.setCommentNum(wonderfulComment.getLikeCount());
            DataLogin userInfo = wonderfulComment.getUserInfo();
            if (userInfo != null) {
                final long userId = userInfo.getUid();
                // The " : " suffix belongs to the name span, so for the nickname Ann the string
                // starts with "Ann : " and the name span covers offsets 0 to 6, separator
                // included.
                final String nickname = userInfo.getNickname() + " : ";
                String content = nickname + wonderfulComment.getContent();
                SpannableString contentSpan = new SpannableString(content);

                int nickStart = 0;
                int nickEnd = nickname.length();
                int contentStart = nickEnd + 1;
                int contentEnd = content.length();

                // The listener hears about the tap first, then the profile screen opens whether or
                // not a listener is set.
                OnClickListener onClickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUserClick();
                        }
                        UserOtherProfileActivity.launch(getContext(), userId);
                    }
                };

                contentSpan.setSpan(new OnClickSpan(onClickListener), nickStart, nickEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentSpan.setSpan(new NoUnderlineSpan(), nickStart, nickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#7FA6FA")), nickStart, nickEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (listener != null) {
                            listener.onContentClick();
                        }
                    }
                };

                contentSpan.setSpan(clickableSpan, contentStart, contentEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentSpan.setSpan(new NoUnderlineSpan(), contentStart, contentEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), contentStart, contentEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                contentView.setText(contentSpan);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());

            } else {
                // Without author info the text is set plain, with no spans or colours, and any
                // movement method set earlier stays on the view.
                String content = wonderfulComment.getContent();
                contentView.setText(content);
            }
        } else {
            setVisibility(GONE);
        }
    }

    public void setMarkLeftMargin(int leftMarginDp) {
        // The cast requires the mark's layout params to be FrameLayout.LayoutParams; the dp value
        // is converted to pixels, and the params are set again so the change is laid out.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) markView.getLayoutParams();
        int margin = DensityUtils.dp2px(getContext(), leftMarginDp);
        layoutParams.leftMargin = margin;
        markView.setLayoutParams(layoutParams);
    }

    public void setCommentLeftMargin(int leftMarginDp) {
        // Same steps as setMarkLeftMargin, applied to the text view.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
        int margin = DensityUtils.dp2px(getContext(), leftMarginDp);
        layoutParams.leftMargin = margin;
        contentView.setLayoutParams(layoutParams);
    }

    public void setOnCommentViewClick(OnCommentViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Taps on the comment body and on its author; a listener overrides one method of each pair.
     */
    public interface OnCommentViewClickListener {
        /**
         * The defaults form chains: onContentClick falls through to onCommentClick, and
         * onUserClick to onOtherClick and then onSecondaryClick, so overriding a later link in a
         * chain still receives the tap.
         */
        default void onContentClick() {
            onCommentClick();
        }

        default void onCommentClick() {
        }

        default void onUserClick() {
            onOtherClick();
        }

        default void onOtherClick() {
            onSecondaryClick();
        }

        default void onSecondaryClick() {
        }
    }

    /**
     * Adds no methods; any implementation works wherever OnCommentViewClickListener is expected.
     */
    public interface CommentViewClickListener extends OnCommentViewClickListener {
    }
}
