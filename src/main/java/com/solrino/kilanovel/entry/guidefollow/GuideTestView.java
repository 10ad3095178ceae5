/*
 * View contract that receives the loaded test question data to display.
 */
package com.solrino.kilanovel.entry.guidefollow;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataTestQuestion;

/**
 * 选项测试
 */
public interface GuideTestView extends BaseView{

    void showQuestion(DataTestQuestion question);
}
