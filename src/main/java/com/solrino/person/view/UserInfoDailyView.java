/*
 * Row that shows a left title and content plus either a grey right-side text or a "more" icon.
 * setDailyContent switches between a filled state, when both title and content are given, and an
 * empty placeholder state. That state decides which click reaches DailyClickListener: the icon
 * reports onMoreClick, and a tap on the row reports onItemClick only while the icon is hidden. The
 * setters return the view so calls can be chained.
 */
package com.solrino.person.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.library.utils.text.StringUtils;
import com.solrino.person.R;

public class UserInfoDailyView extends LinearLayout implements View.OnClickListener {
    private TextView leftTitleView;
    private TextView leftContentView;
    private TextView rightDailyView;
    private ImageView moreIcon;
    private DailyClickListener listener;
    private Context context;

    public UserInfoDailyView(Context context) {
        this(context, null);
    }

    public UserInfoDailyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoDailyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 加载内容区属性
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UserInfoDailyView);
        // The right text colour comes from the rightDailyTextColor attribute and falls back to
        // color_989A9B. The TypedArray is recycled straight after the read.
        int rightDailyTextColor = array.getColor(R.styleable.UserInfoDailyView_rightDailyTextColor, getResources().getColor(R.color.color_989A9B));
        array.recycle();

        LayoutInflater.from(context).inflate(R.layout.item_daily_user_info, this, true);
        leftTitleView = findViewById(R.id.left_title_tv);
        leftContentView = findViewById(R.id.left_content_tv);
        rightDailyView = findViewById(R.id.right_daily_tv);
        moreIcon = findViewById(R.id.more_daily_iv);

        rightDailyView.setTextColor(rightDailyTextColor);
        // The icon and the row share this listener; onClick tells them apart by id and by
        // identity.
        moreIcon.setOnClickListener(this);
        this.setOnClickListener(this);

        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
    }

    public UserInfoDailyView setLeftTitle(int titleId){
        leftTitleView.setText(titleId);
        return this;
    }

    public UserInfoDailyView setLeftTitle(String title){
        leftTitleView.setText(title);
        return this;
    }

    public UserInfoDailyView setLeftContent(int contentId){
        leftContentView.setText(contentId);
        return this;
    }

    public UserInfoDailyView setLeftContent(String content){
        leftContentView.setText(content);
        return this;
    }

    public UserInfoDailyView setRightDaily(String daily){
        // A null value leaves the current text unchanged.
        if (daily != null){
            rightDailyView.setText(daily);
        }
        return this;
    }

    public UserInfoDailyView setRightTextSize(float size){
        // Zero or negative sizes are ignored and the current size is kept.
        if (size > 0){
            rightDailyView.setTextSize(size);
        }
        return this;
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it through getResources.
     */
    public void setLeftContentTextColor(int color){
        leftContentView.setTextColor(getResources().getColor(color));
    }

    public void setDailyContent(String title, String content) {
        // Both strings must be non-empty for the filled state; one empty string is enough to get
        // the placeholder.
        if (!StringUtils.isEmpty(title) && !StringUtils.isEmpty(content)){
            rightDailyView.setVisibility(GONE);
            moreIcon.setVisibility(VISIBLE);

            // Descendants such as the more icon may take focus in the filled state.
            setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

            setLeftTitle(StringUtils.isEmpty(title)?context.getString(R.string.recent_question_daily):title);
            setLeftContentTextColor(R.color.color_27292B);
            setLeftContent(content);
        } else {
            rightDailyView.setVisibility(VISIBLE);
            rightDailyView.setEnabled(false);
            moreIcon.setVisibility(GONE);

            // Children cannot take focus in the placeholder state, and the right text is also
            // disabled here.
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

            setLeftTitle(R.string.recent_question_daily);
            setLeftContentTextColor(R.color.color_989A9B);
            setLeftContent(R.string.recent_content_daily);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener every click is dropped.
        if (listener == null || v == null){
            return;
        }

        if (v.getId() == R.id.more_daily_iv){
            listener.onMoreClick(this);
        } else if (v == this){
            // A row tap is reported only in the placeholder state; in the filled state only the
            // icon reports clicks.
            if (moreIcon.getVisibility() == GONE){
                listener.onItemClick(this);
            }
        }
    }

    public void setDailyMoreAndRightListener(DailyClickListener listener){
        this.listener = listener;
    }

    public interface DailyClickListener{
        void onMoreClick(View view);
        void onItemClick(View view);
    }

}
