/*
 * Inflates a small mark made of a divider line and a count label into this frame, and lets callers
 * show or hide both parts together or set the count alone. The visibility chosen in XML is read
 * from the view's styleable after inflation, so both children exist before it is applied.
 */
package com.solrino.comment.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.R;

public class WonderfulCommentMarkView extends FrameLayout {
    private View line;
    private TextView commentNumView;

    private boolean commentVisible;

    public WonderfulCommentMarkView(@NonNull Context context) {
        this(context, null);
    }

    public WonderfulCommentMarkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WonderfulCommentMarkView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

        // Index 0 is the first attribute of the styleable; when it is absent it defaults to false,
        // which hides both children.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WonderfulCommentMarkView);
        commentVisible = typedArray.getBoolean(0, false);
        typedArray.recycle();
        setCommentVisibility(commentVisible);
    }

    private void initView(Context context) {
        View markView = LayoutInflater.from(context).inflate(R.layout.layout_wonderful_comment_mark, this,
                true);
        line = markView.findViewById(R.id.line);
        commentNumView = markView.findViewById(R.id.tv_comment_num);
        // commentVisible still holds its field default (false) here, because the constructor reads
        // the attribute only after initView returns.
        setCommentVisibility(commentVisible);
    }

    /**
     * 是否显示精彩评论文字的标识
     */
    public void setCommentVisibility(boolean show){
        line.setVisibility(show ? VISIBLE : GONE);
        commentNumView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 设置精彩评论的点赞数量
     */
    public void setCommentNum(int likeCount) {
        // Zero or negative counts hide only the label; the line keeps whatever visibility
        // setCommentVisibility last gave it.
        if(likeCount > 0 ){
            commentNumView.setVisibility(VISIBLE);
            commentNumView.setText(NumberFormatUtils.formatCount(likeCount));
        }else {
            commentNumView.setVisibility(GONE);
        }
    }
}
