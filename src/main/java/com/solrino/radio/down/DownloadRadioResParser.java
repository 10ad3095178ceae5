/*
 * Reads downloaded radio set resources from local files: danmaku XML, background image XML, and
 * set metadata stored as JSON. The two async methods add named tasks to one shared static
 * DownloadTaskQueue. Each task checks cancellation and the file, opens a stream and hands it to
 * the matching stream parser, which reports its list to a RadioParseCallback. cancelAll clears
 * that queue. parseSetFromFile runs synchronously on the caller's thread.
 */
package com.solrino.radio.down;

import android.text.TextUtils;
import android.util.Xml;

import com.google.gson.Gson;
import com.solrino.base.bean.data.DataRadioBackGround;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.data.RadioDanmakuData;
import com.solrino.base.network.download.DownloadTask;
import com.solrino.base.network.download.queue.DownloadTaskQueue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class DownloadRadioResParser {

    public static final String TAG = "DownloadRadioResParser";

    /**
     * 剧集信息的字段
     */
    //setId="9775" radioDramaId="1150" bizType="0" setTitle="第2集" setName="第2集" desc=""
    //status="0" payType="1" price="500" memberPrice="0" availableTime="365" duration="312088"
    public static final String SET_ID = "setId";
    public static final String RADIO_DRAMA_ID = "radioDramaId";
    public static final String BIZ_TYPE = "bizType";
    public static final String SET_TITLE = "setTitle";
    public static final String SET_NAME = "setName";
    public static final String DESC = "desc";
    public static final String SET_PIC = "setPic";
    public static final String SET_AUDIO_URL = "setAudioUrl";
    public static final String STATUS = "status";
    public static final String PAY_TYPE = "payType";
    public static final String PRICE = "price";
    public static final String MEMBER_PRICE = "memberPrice";
    public static final String AVAILABLE_TIME = "availableTime";
    public static final String DURATION = "duration";

    /**
     * 背景图片信息的字段
     */
    //<image relativeTime="0" name="1"/>
    public static final String IMAGE = "image";
    public static final String NAME = "name";

    /**
     * 弹幕信息的字段
     */
    private static final String TIME = "time";
    private static final String MESSAGE = "message";
    private static final String DATA_TAG = "data";
    private static final String DATA_ENTRY_TAG = "data";
    private static final String VALUE = "value";
    private static final String TYPE = "type";
    private static final String RELATIVE_TIME = "relativeTime";

    /**
     * A single queue serves both danmaku and background tasks, so cancelAll affects both.
     */
    private static DownloadTaskQueue sDownloadQueue = new DownloadTaskQueue(0, 2, 10000L);

    public static void cancelAll() {
        sDownloadQueue.clear();
    }

    /**
     * 查询弹幕
     *
     * @param dataRadioDramaSet 剧集集数
     * @param startTime         关联时间
     * @param endTime           结束时间
     * @param listener          监听集合
     */
    public static void parseDanmakuAsync(final DataRadioDramaSet dataRadioDramaSet,
                                         final Long startTime,
                                         final Long endTime,
                                         final RadioParseCallback listener) {

        // The task is named by the set id, while background tasks use setId + "_bg", so the two
        // kinds of task for the same set get different names.
        String taskName = String.valueOf(dataRadioDramaSet.getSetId());

        sDownloadQueue.addTask(new DownloadTask(taskName) {
            @Override
            protected void execute() {
                // When the task is cancelled, the path is empty or the file is missing, the task
                // returns without calling the listener at all.
                if (isCancelled()) {
                    return;
                }

                final String setDanmuLocalPath = dataRadioDramaSet.getSetDanmuLocalPath();
                if (TextUtils.isEmpty(setDanmuLocalPath)) {
                    return;
                }

                final File file = new File(setDanmuLocalPath);
                if (!file.exists()) {
                    return;
                }

                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    // The stream parser also closes fis on success, and closing an already closed
                    // FileInputStream has no effect.
                    parseDanmakuStream(this, fis, startTime, endTime, listener);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 查询背景图
     *
     * @param setBgPicUrl 剧集背景
     * @param picPrefix   图片前缀
     * @param setId       剧集id
     * @param listener    监听集合
     */
    public static void parseBackgroundAsync(final String setBgPicUrl, final String picPrefix, final long setId,
                                            final RadioParseCallback listener) {

        // The "_bg" suffix keeps this task's name apart from the danmaku task that uses the bare
        // set id.
        String taskName = setId + "_bg";

        sDownloadQueue.addTask(new DownloadTask(taskName) {
            @Override
            protected void execute() {
                // These early returns skip the listener, as in parseDanmakuAsync.
                if (isCancelled()) {
                    return;
                }
                if (TextUtils.isEmpty(setBgPicUrl)) {
                    return;
                }
                final File file = new File(setBgPicUrl);
                if (!file.exists()) {
                    return;
                }

                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    parseBackgroundStream(this, fis, listener, picPrefix);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 查询弹幕
     *
     * @param task      执行的任务
     * @param fis       文件流
     * @param startTime 关联时间
     * @param endTime   结束时间
     * @param callBack  集合监听
     */
    private static void parseDanmakuStream(DownloadTask task,
                                           FileInputStream fis,
                                           Long startTime, Long endTime,
                                           RadioParseCallback callBack) {
        if (task.isCancelled()) {
            return;
        }

        XmlPullParser parser = Xml.newPullParser();
        List<RadioDanmakuData> datas = null;
        try {
            parser.setInput(fis, "UTF-8");
            int event = parser.getEventType();
            RadioDanmakuData data = null;
            // A time element with a non-empty value must appear before any message is collected;
            // until then every message is skipped.
            boolean hasTime = false;
            while (event != XmlPullParser.END_DOCUMENT && !task.isCancelled()) {
                String nodeName;
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        datas = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        nodeName = parser.getName();
                        if (TIME.equals(nodeName)) {
                            String value = parser.getAttributeValue(null, VALUE); //关联时间
                            if (!TextUtils.isEmpty(value)) {
                                hasTime = true;
                            }
                        } else if (hasTime && data == null) {
                            if (MESSAGE.equals(nodeName)) {
                                String typeValue = parser.getAttributeValue(null, TYPE);  //弹出类型
                                // Only messages of type 1 open a new entry. A missing or
                                // non-numeric type throws, which ends parsing through the catch,
                                // and the list built so far is still delivered.
                                if (Integer.parseInt(typeValue) == 1) {
                                    data = new RadioDanmakuData();
                                }
                            }
                        } else if (hasTime && data != null) {
                            if (DATA_ENTRY_TAG.equals(nodeName)) {
                                String relativeTimeStr = parser.getAttributeValue(null, RELATIVE_TIME);
                                if (TextUtils.isEmpty(relativeTimeStr)) {
                                    data = null;
                                    // break leaves only the switch, not the loop. Clearing data
                                    // means the closing message tag adds nothing.
                                    break;
                                }
                                long relativeTime = Long.parseLong(relativeTimeStr);

                                if (startTime != null && relativeTime < startTime) {      //起始时间
                                    data = null;
                                    break;
                                }
                                if (endTime != null && relativeTime > endTime) { //结束时间
                                    // Parsing stops at the first entry past endTime, and later
                                    // entries are not read. Example: startTime 1000 and endTime
                                    // 5000 drop an entry at 500, keep one at 3000, and stop at
                                    // 6000, delivering the 3000 entry.
                                    return;
                                }

                                data.setRelativeTime(relativeTime);
                                // nextText moves the parser to the end tag of the data element,
                                // and its text is JSON from which only the content is copied.
                                String content = parser.nextText();
                                RadioDanmakuData tmpData = new Gson().fromJson(content, RadioDanmakuData.class);
                                if (tmpData != null) {
                                    data.setContent(tmpData.getContent());
                                }

                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        nodeName = parser.getName();
                        // An entry is added only when its closing message tag arrives with data
                        // still set.
                        if (MESSAGE.equals(nodeName)) {
                            if (data != null && datas != null) {
                                datas.add(data);
                            }
                            data = null;
                        }
                        break;
                }
                event = parser.next();
            }
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (callBack != null) {
                callBack.onDanmakuParsed(datas);
            }
        }
    }

    /**
     * 查询背景图片
     *
     * @param task     执行任务
     * @param fis      文件流
     * @param callBack 回调集合
     * @param picPrefix 图片实际地址
     */
    public static void parseBackgroundStream(DownloadTask task, FileInputStream fis, RadioParseCallback callBack, String picPrefix) {
        if (task.isCancelled()) {
            return;
        }

        XmlPullParser parser = Xml.newPullParser();
        List<DataRadioBackGround> datas = null;
        try {
            parser.setInput(fis, "UTF-8");
            int event = parser.getEventType();
            DataRadioBackGround data = null;

            while (event != XmlPullParser.END_DOCUMENT && !task.isCancelled()) {
                // The name is read before the switch because both the start and end cases compare
                // it.
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        datas = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (nodeName.equals(IMAGE)) {
                            String relativeTimeStr = parser.getAttributeValue(null, RELATIVE_TIME); //关联时间
                            // A missing or non-numeric relativeTime throws here; the catch ends
                            // parsing, and the finally delivers the entries collected so far.
                            long relativeTime = Long.parseLong(relativeTimeStr);
                            data = new DataRadioBackGround();
                            data.setRelativeTime(relativeTime);
                            //获取背景图的名称
                            String name = parser.getAttributeValue(null, NAME);
                            if (!TextUtils.isEmpty(name)) {
                                data.setBackPic(picPrefix + name);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (nodeName.equals(IMAGE)) {
                            if (datas != null && data != null) {
                                datas.add(data);
                                data = null;
                            }
                        }
                        break;
                }
                event = parser.next();
            }
            fis.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (callBack != null) {
                callBack.onBackgroundParsed(datas);
            }
        }
    }

    /**
     * 读取剧集信息
     *
     * @param setFilePath 剧集的文件路径
     * @return 剧集集数
     */
    public static DataRadioDramaSet parseSetFromFile(String setFilePath) {
        if (TextUtils.isEmpty(setFilePath)) {
            return null;
        }
        File dataFile = new File(setFilePath);
        if (!dataFile.isFile() || !dataFile.exists()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(dataFile);
            // The buffer is sized from available() and filled by one read, then decoded with the
            // platform default charset before Gson maps it to a DataRadioDramaSet.
            byte[] data = new byte[fis.available()];
            fis.read(data);
            String json = new String(data);
            return new Gson().fromJson(json, DataRadioDramaSet.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
