package com.solrino.kilanovel.tabme.mylevel;

import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataLevelCenter;
import com.solrino.base.bean.data.DataNewUserTask;
import com.solrino.base.bean.data.DataUserDailyMissionExpList;
import com.solrino.base.bean.data.UserDailyExpGiftPack;

import java.util.Map;

/**
 * 等级中心视图
 * 我的等级
 */

public interface LevelCenterView extends BaseView{
    /**
     * Called with the whole level-center payload, both on first load and after a task reward is
     * claimed.
     */
    void showLevelCenter(DataLevelCenter data);

    void showDailyMissionExp(DataUserDailyMissionExpList data);

    void showDailyGiftPack(UserDailyExpGiftPack userDailyExpGiftPack);

    void showPayText(String payText);

    /**
     * 展示新用户任务
     * @param data 任务数据
     */
    void showNewUserTasks(Map<Integer, DataNewUserTask> data);

    /**
     * 显示提示文案
     * @param hint 提示
     */
    void showHint(String hint);
    /**
     * 领取新用户任务成功
     * @param task 任务按钮
     * @param btnText 按钮文案
     * @param taskType 对应的提示，可以需要更新的
     * @param hintText 提示语
     */
    void onTaskClaimed(TextView task,String btnText,TextView taskType,String hintText);
}
