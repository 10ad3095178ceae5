/*
 * Builds fixed sample data without any network call: one column with text, counters, timestamps
 * and a guest list, and a list of live rooms that covers three status values. Both static methods
 * create new objects on each call and share no state, so they can be called in any order. The room
 * statuses match the branches in LiveRoomAdapter, so a list from createMockRooms reaches the
 * not-started, live and playback row layouts.
 */
package com.solrino.kilanovel.column;

import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static factory methods; nothing is cached between calls.
 */
public class ColumnMockData {

    /**
     * 生成假的栏目数据
     */
    public static DataColumnInfo createMockColumn() {
        // Every call returns a new DataColumnInfo, so a caller may change the result without
        // affecting later calls.
        DataColumnInfo result = new DataColumnInfo();
        result.setTitle("这是一个测试栏目标题");
        // The notes and introduce strings repeat one phrase to make long text, so a screen fed
        // this column has to wrap or truncate multi-line content.
        result.setNotes("这里是付费需知这里是付费需知这里是付费需知这里是付费需知这里是付费需知这里是付费需知这里是付费需知这里是付费需知这里是付费需知这里是付费需知这里是付费需知这里是付费需知这里是付费需知这里是付费需知");
        // Category id and both timestamps are fixed literals, and createTime equals
        // lastUpdateTime.
        result.setCategoryId(111111L);
        result.setCreateTime(1238439349342l);
        result.setLastUpdateTime(1238439349342l);
        result.setCoverPic("http://img.example/1721295290371.png");
        result.setIntroduce("这里是栏目简介这里是栏目简介这里是栏目简介这里是栏目简介这里是栏目简介这里是栏目简介这里是栏目简介这里是栏目简介这里是栏目简介这里是栏目简介这里是栏目简介这里是栏目简介这里是栏目简介这里是栏目简介");
        result.setWatchCount(1111);
        result.setLikeCount(22222);
        result.setPayCount(333333);
        result.setWatchCount(4444);


        // Each guest is a separate GuestListBean with an avatar URL, a nickname and an id.
        DataColumnInfo.GuestListBean guest1 = new DataColumnInfo.GuestListBean();
        guest1.setHeadPortraitUrl("http://img.example/1721295290371.png");
        guest1.setNickname("测试嘉宾甲");
        guest1.setId(1721295290371l);

        DataColumnInfo.GuestListBean guest2 = new DataColumnInfo.GuestListBean();
        guest2.setHeadPortraitUrl("http://img.example/1721073901571.png?t=1485164026000");
        guest2.setNickname("测试嘉宾乙");
        guest2.setId(1721073901571l);

        DataColumnInfo.GuestListBean guest3 = new DataColumnInfo.GuestListBean();
        guest3.setHeadPortraitUrl("http://img.example/1721757097997.png?t=1481862187000");
        guest3.setNickname("测试嘉宾丙");
        guest3.setId(1721757097997l);

        DataColumnInfo.GuestListBean guest4 = new DataColumnInfo.GuestListBean();
        guest4.setHeadPortraitUrl("http://img.example/1721798508553.png?t=1473844082000");
        guest4.setNickname("测试嘉宾丁");
        guest4.setId(1721798508553l);

        // From guest5 onward the beans rotate through the nickname, avatar and id of guest2,
        // guest3 and guest4, so several entries share an id and any code that keys guests by id
        // will see duplicates.
        DataColumnInfo.GuestListBean guest5 = new DataColumnInfo.GuestListBean();
        guest5.setHeadPortraitUrl("http://img.example/1721073901571.png?t=1485164026000");
        guest5.setNickname("测试嘉宾乙");
        guest5.setId(1721073901571l);

        DataColumnInfo.GuestListBean guest6 = new DataColumnInfo.GuestListBean();
        guest6.setHeadPortraitUrl("http://img.example/1721757097997.png?t=1481862187000");
        guest6.setNickname("测试嘉宾丙");
        guest6.setId(1721757097997l);


        DataColumnInfo.GuestListBean guest7 = new DataColumnInfo.GuestListBean();
        guest7.setHeadPortraitUrl("http://img.example/1721798508553.png?t=1473844082000");
        guest7.setNickname("测试嘉宾丁");
        guest7.setId(1721798508553l);

        DataColumnInfo.GuestListBean guest8 = new DataColumnInfo.GuestListBean();
        guest8.setHeadPortraitUrl("http://img.example/1721073901571.png?t=1485164026000");
        guest8.setNickname("测试嘉宾乙");
        guest8.setId(1721073901571l);

        DataColumnInfo.GuestListBean guest9 = new DataColumnInfo.GuestListBean();
        guest9.setHeadPortraitUrl("http://img.example/1721757097997.png?t=1481862187000");
        guest9.setNickname("测试嘉宾丙");
        guest9.setId(1721757097997l);

        DataColumnInfo.GuestListBean guest10 = new DataColumnInfo.GuestListBean();
        guest10.setHeadPortraitUrl("http://img.example/1721798508553.png?t=1473844082000");
        guest10.setNickname("测试嘉宾丁");
        guest10.setId(1721798508553l);

        DataColumnInfo.GuestListBean guest11 = new DataColumnInfo.GuestListBean();
        guest11.setHeadPortraitUrl("http://img.example/1721073901571.png?t=1485164026000");
        guest11.setNickname("测试嘉宾乙");
        guest11.setId(1721073901571l);

        DataColumnInfo.GuestListBean guest12 = new DataColumnInfo.GuestListBean();
        guest12.setHeadPortraitUrl("http://img.example/1721757097997.png?t=1481862187000");
        guest12.setNickname("测试嘉宾丙");
        guest12.setId(1721757097997l);

        DataColumnInfo.GuestListBean guest13 = new DataColumnInfo.GuestListBean();
        guest13.setHeadPortraitUrl("http://img.example/1721798508553.png?t=1473844082000");
        guest13.setNickname("测试嘉宾丁");
        guest13.setId(1721798508553l);

        DataColumnInfo.GuestListBean guest14 = new DataColumnInfo.GuestListBean();
        guest14.setHeadPortraitUrl("http://img.example/1721073901571.png?t=1485164026000");
        guest14.setNickname("测试嘉宾乙");
        guest14.setId(1721073901571l);

        DataColumnInfo.GuestListBean guest15 = new DataColumnInfo.GuestListBean();
        guest15.setHeadPortraitUrl("http://img.example/1721757097997.png?t=1481862187000");
        guest15.setNickname("测试嘉宾丙");
        guest15.setId(1721757097997l);

        DataColumnInfo.GuestListBean guest16 = new DataColumnInfo.GuestListBean();
        guest16.setHeadPortraitUrl("http://img.example/1721798508553.png?t=1473844082000");
        guest16.setNickname("测试嘉宾丁");
        guest16.setId(1721798508553l);


        // The list is built by sixteen add calls in the order shown; a bean added more than once
        // is the same object at each of its positions, so changing it through one position changes
        // it at the others.
        ArrayList<DataColumnInfo.GuestListBean> guestList = new ArrayList<>();
        guestList.add(guest1);
        guestList.add(guest2);
        guestList.add(guest3);
        guestList.add(guest4);
        guestList.add(guest5);
        guestList.add(guest6);
        guestList.add(guest7);
        guestList.add(guest1);
        guestList.add(guest8);
        guestList.add(guest9);
        guestList.add(guest10);
        guestList.add(guest11);
        guestList.add(guest12);
        guestList.add(guest13);
        guestList.add(guest14);
        guestList.add(guest15);

        result.setGuestList(guestList);

        return result;
    }

    /**
     * Returns a new list on each call, but only three DataLiveRoomInfo objects are created and
     * each is added four times, giving twelve rows.
     */
    public static List<DataLiveRoomInfo> createMockRooms() {
        List<DataLiveRoomInfo> result = new ArrayList<>();

        DataLiveRoomInfo noStart = new DataLiveRoomInfo();
        noStart.setTitle("海带海滩的浪漫邂逅");
        noStart.setLiveStartTime(1489439863000l);
        noStart.setIntroduce("这里是直播简介");
        noStart.setLikeCount(8888);
        noStart.setQuestionNumber(33333);
        // Status 1 takes the not-started branch in LiveRoomAdapter, which shows the not-started
        // icon and a countdown computed from the live start time.
        noStart.setStatus(1);
        noStart.setPayNumber(1111);
        noStart.setWatchNumber(100000);
        noStart.setBackPic("http://img.example/1721295290371.png");


        DataLiveRoomInfo fufeiLiving = new DataLiveRoomInfo();
        fufeiLiving.setTitle("海带海滩的浪漫邂逅");
        fufeiLiving.setLiveStartTime(1488439863000l);
        fufeiLiving.setIntroduce("这里是直播简介");
        fufeiLiving.setLikeCount(8888);
        fufeiLiving.setQuestionNumber(33333);
        // Status 4 takes the live branch in LiveRoomAdapter, which starts the animated status
        // drawable and shows either the pay group or the watch count depending on getGoldPrice.
        fufeiLiving.setStatus(4);
        fufeiLiving.setPayNumber(1111);
        fufeiLiving.setWatchNumber(100000);
        fufeiLiving.setPrice(111);
        fufeiLiving.setBackPic("http://img.example/1721295290371.png");

        DataLiveRoomInfo yiStop = new DataLiveRoomInfo();
        yiStop.setTitle("海带海滩的浪漫邂逅");
        yiStop.setLiveStartTime(1487439863000l);
        yiStop.setIntroduce("这里是直播简介");
        yiStop.setLikeCount(8888);
        yiStop.setQuestionNumber(33333);
        yiStop.setPayNumber(1111);
        yiStop.setWatchNumber(100000);
        fufeiLiving.setPrice(111);
        // Status 10 is neither 1 nor 4, so the adapter falls to its last branch: the playback icon
        // plus like, question and watch counts.
        yiStop.setStatus(10);
        yiStop.setBackPic("http://img.example/1721295290371.png");

        // Rows come out as noStart, noStart, fufeiLiving, fufeiLiving, yiStop, yiStop, then the
        // three in turn twice, so each layout appears both beside its own kind and beside the
        // others.
        result.add(noStart);
        result.add(noStart);

        result.add(fufeiLiving);
        result.add(fufeiLiving);

        result.add(yiStop);
        result.add(yiStop);

        result.add(noStart);
        result.add(fufeiLiving);
        result.add(yiStop);

        result.add(noStart);
        result.add(fufeiLiving);
        result.add(yiStop);


        return result;
    }
}
