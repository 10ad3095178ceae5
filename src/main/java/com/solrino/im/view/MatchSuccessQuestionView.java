/*
 * TextView built in code for one answer: 13 sp text whose colour and wording both follow
 * answer.isRight().
 */
package com.solrino.im.view;

import android.content.Context;
import android.widget.TextView;

import com.solrino.base.bean.data.DataMatchSuccessAnswer;
import com.solrino.im.R;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * One answered question on a match card: whether the talker answered it right.
 */
public class MatchSuccessQuestionView extends TextView {

    public MatchSuccessQuestionView(Context context, DataMatchSuccessAnswer answer, DataLogin talker) {
        super(context);
        // setTextSize with a bare number is in sp units.
        setTextSize(13);
        setTextColor(context.getResources().getColor(answer.isRight() ? R.color.color_4D77D0 : R.color.color_9B9898));
        setText(answer.isRight() ? R.string.im_match_answer_right : R.string.im_match_answer_wrong);
    }
}
