/*
 * Loads the level-center screen and handles claiming new-user task rewards. loadLevelCenter sends
 * two independent requests: one for level info and new-user tasks, one for the daily mission
 * experience list. Each result is pushed to the view on its own, in whatever order it arrives. The
 * number of new-user tasks is also stored through SpUtils, under a key built from the logged-in
 * uid, and the level request, the claim and the refetch after a claim all write it. userId is
 * remembered by loadLevelCenter and reused by that refetch.
 */
package com.solrino.kilanovel.tabme.mylevel;

import android.text.TextUtils;
import android.widget.TextView;

import com.solrino.base.bean.data.DataLevelCenter;
import com.solrino.base.bean.data.DataLevelInfo;
import com.solrino.base.bean.data.DataNewUserTask;
import com.solrino.base.bean.data.DataUserDailyMissionExp;
import com.solrino.base.bean.data.DataUserDailyMissionExpList;
import com.solrino.base.bean.data.UserDailyExpGiftPack;
import com.solrino.base.bean.response.ResponseLevelCenter;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseUserDailyMissionExpList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.SpUtils;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LevelCenterPresenter extends BasePresenter<LevelCenterView> {

    /**
     * The last id given to loadLevelCenter. It stays 0 until a positive id is passed, and while it
     * is 0, refreshNewUserTaskCount returns early.
     */
    private long userId;

    /**
     * 加载等级中心数据
     * @param userId 用户ID
     */
    public void loadLevelCenter(long userId){
        // A non-positive id sends no request and leaves the stored userId as it was.
        if(userId <= 0){
            return;
        }
        this.userId = userId;
        NetworkManager.getInstance().getLevelCenter(userId,"Android_LevelCenterFragment", new ResponseCallback(){

            @Override
            public void completed(Object data) {
                handleLevelCenter((ResponseLevelCenter)data);
            }

            @Override
            public void failure(Throwable error) {

            }

            private void handleLevelCenter(ResponseLevelCenter responseData){
                // Each callback checks that the view is still alive before touching it. A
                // destroyed screen also skips the stored task-count write below.
                if(getUI() == null || getUI().isDestoryed() || responseData == null){
                    return;
                }
               DataLevelCenter data = responseData.getData();
                if(data != null){
                    getUI().showLevelCenter(data);
                    DataLevelInfo levelInfo = data.getLevelInfo();
                    if(levelInfo != null){
                        List<DataNewUserTask> newUserTasks = levelInfo.getNewPlayerMissionRespList();
                        if(newUserTasks != null){
                            // Keyed by task type, so if two tasks share a type the later one in
                            // the list wins, while the stored count below still counts both.
                            HashMap<Integer,DataNewUserTask> newUserTaskMap = new HashMap<>();
                            int size = newUserTasks.size();
                            DataNewUserTask task;
                            for(int i =0;i<size;i++){
                                task = newUserTasks.get(i);
                                newUserTaskMap.put(task.getType(),task);
                            }
                            getUI().showNewUserTasks(newUserTaskMap);
                            // The key uses the logged-in uid, not the userId argument. A null task
                            // list stores 0, while a missing level info leaves the stored value
                            // untouched.
                            SpUtils.put(AppManager.getInstance().getContext(), "new_user_task_num" + LoginInfoManager.getInstance().getUid(), size);
                        } else {
                            SpUtils.put(AppManager.getInstance().getContext(), "new_user_task_num" + LoginInfoManager.getInstance().getUid(), 0);
                        }
                    }
                }
            }
        });
        NetworkManager.getInstance().getDailyMissionExpList("Android_LevelCenterFragment", new ResponseCallback(){

            @Override
            public void completed(final Object data) {
                handleDailyMissionExp((ResponseUserDailyMissionExpList)data);
            }

            @Override
            public void failure(final Throwable error) {

            }

            private void handleDailyMissionExp(ResponseUserDailyMissionExpList responseData){
                if(getUI() == null || getUI().isDestoryed() || responseData == null){
                    return;
                }
                DataUserDailyMissionExpList data = responseData.getData();
                if(data != null) {
                    List<DataUserDailyMissionExp> expList = data.getDailyMissionExpList();
                    if (expList != null){
                        // the first mission with bizType 1 is taken out and appended after sorting the rest
                        int size = expList.size();
                        // position stays -1 when no mission has bizType 1. The loop variable then
                        // holds the last item, so the check after sorting keeps it from being
                        // appended a second time.
                        int position = -1;
                        DataUserDailyMissionExp userDailyMissionExp = null;
                        for (int i = 0; i < size; i++) {
                            userDailyMissionExp = expList.get(i);
                            if (userDailyMissionExp.getBizType() == 1) {
                                // Breaking right after the removal stops the loop from reading a
                                // list that has just shrunk.
                                expList.remove(userDailyMissionExp);
                                position = i;
                                break;
                            }
                        }
                        // Sorts in place by the items' natural order, so the list inside data
                        // reaches showDailyMissionExp already ordered. For [A with bizType 1, C,
                        // B], the view gets [B, C, A].
                        Collections.sort(expList);
                        if (position >= 0) {
                            expList.add(userDailyMissionExp);
                        }
                    }
                    // Shown even when the mission list is null. The gift pack, pay text and hint
                    // are forwarded only when they are present and non-empty.
                    getUI().showDailyMissionExp(data);
                    UserDailyExpGiftPack giftPack = data.getUserDailyExpGiftPackResp();
                    if(giftPack != null){
                        getUI().showDailyGiftPack(giftPack);
                    }
                    if(!TextUtils.isEmpty(data.getPayText())){
                        getUI().showPayText(data.getPayText());
                    }
                    if(!TextUtils.isEmpty(data.getHint())){
                        getUI().showHint(data.getHint());
                    }
                }
            }
        });
    }
    public void claimNewUserTask(int taskType, final TextView button, final String successText, final TextView hint,final String hintText){
        // Disabled before the request so the reward cannot be claimed twice while it is pending.
        // Only a failure enables it again; after success, the view's onTaskClaimed decides what
        // the button shows.
        button.setEnabled(false);
        NetworkManager.getInstance().claimNewUserTaskReward(taskType,"Android_LevelCenterFragment", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleClaim((ResponseNoData)data);
            }
            private void handleClaim(ResponseNoData data){
                if(getUI() != null && !getUI().isDestoryed()){
                    // Refetches the level center so its data and the stored count reflect the
                    // claim.
                    refreshNewUserTaskCount();
                    getUI().onTaskClaimed(button,successText,hint,hintText);
                }

                // Runs even when the screen is gone, so the stored count drops by one on each
                // successful claim, for example from 3 to 2. When the screen is alive, the refetch
                // may also write the server's task count to the same key.
                int count = (int) SpUtils.get(AppManager.getInstance().getContext(), "new_user_task_num" + LoginInfoManager.getInstance().getUid(), 0);
                count--;
                SpUtils.put(AppManager.getInstance().getContext(), "new_user_task_num" + LoginInfoManager.getInstance().getUid(), count);

            }
            @Override
            public void failure(Throwable error) {
                button.setEnabled(true);
            }
        });
    }
    private void refreshNewUserTaskCount(){
        // There is nothing to refetch until loadLevelCenter has stored a positive id.
        if(userId <= 0){
            return;
        }
        NetworkManager.getInstance().getLevelCenter(userId,"Android_LevelCenterFragment", new ResponseCallback(){

            @Override
            public void completed(Object data) {
                handleLevelCenter((ResponseLevelCenter)data);
            }

            @Override
            public void failure(Throwable error) {
            }

            private void handleLevelCenter(ResponseLevelCenter responseData){
                if(getUI() == null || getUI().isDestoryed() || responseData == null){
                    return;
                }
                DataLevelCenter data = responseData.getData();
                if(data != null){
                    // Unlike loadLevelCenter, this updates only the level data and the stored
                    // count; the new-user task map is not rebuilt.
                    getUI().showLevelCenter(data);
                    DataLevelInfo levelInfo = data.getLevelInfo();
                    if(levelInfo != null){
                        List<DataNewUserTask> newUserTasks = levelInfo.getNewPlayerMissionRespList();
                        if(newUserTasks != null){
                            int size = newUserTasks.size();
                            SpUtils.put(AppManager.getInstance().getContext(), "new_user_task_num" + LoginInfoManager.getInstance().getUid(), size);
                        } else {
                            SpUtils.put(AppManager.getInstance().getContext(), "new_user_task_num" + LoginInfoManager.getInstance().getUid(), 0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Re-requests the daily mission list but forwards only its gift pack. The mission list is
     * neither sorted nor shown.
     */
    public void loadDailyMissionGift(){
        NetworkManager.getInstance().getDailyMissionExpList("Android_LevelCenterFragment", new ResponseCallback(){

            @Override
            public void completed(Object data) {
                handleGift((ResponseUserDailyMissionExpList)data);
            }

            @Override
            public void failure(Throwable error) {

            }

            private void handleGift(ResponseUserDailyMissionExpList responseData){
                if(getUI() == null || getUI().isDestoryed() || responseData == null){
                    return;
                }
              DataUserDailyMissionExpList data = responseData.getData();
                if(data != null){
                    UserDailyExpGiftPack giftPack = data.getUserDailyExpGiftPackResp();
                    if(giftPack != null){
                        getUI().showDailyGiftPack(giftPack);
                    }
                }
            }
        });
    }
}
