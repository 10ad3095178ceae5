/*
 * Moves analytics events off the caller's thread onto one background HandlerThread. There each
 * event is either uploaded at once or stored in a local database and uploaded in batches,
 * depending on the upload mode in the shared AnalyticsConfig. sendEvent and flush only wrap their
 * request in a Message and post it. WorkerHandler.handleMessage then does all database, preference
 * and network work, in queue order. Events whose single upload fails are appended to a JSON list
 * kept through SpUtils, and a flush in mode 1 resends that list and removes it on success. init
 * must run before sendEvent or flush, because the worker thread is created only there.
 */
package com.solrino.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.google.gson.Gson;
import com.solrino.analytics.data.AnalyticsEvent;
import com.solrino.analytics.data.AnalyticsEventList;
import com.solrino.analytics.db.AnalyticsDBHelper;
import com.solrino.analytics.db.DataAnalyticsDB;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.SpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Description: 埋点消息队列消费者
 */
class AnalyticsDispatcher {
    
    private WorkerThread workerThread;
    
    /**
     * This is the same object AnalyticsManager holds and can switch. The handler reads the mode on
     * every message, so a switch applies from the next message on.
     */
    private AnalyticsConfig config;
    
    /**
     * 数据库存储Json对象
     */
    private Gson gson;
    
    /**
     * Holds the application context, so the process-wide singleton never keeps an Activity alive.
     * It stays null if init got null, and then the preference-backed paths return without doing
     * anything.
     */
    private Context context;
    
    /**
     * These are the message codes for the switch in handleMessage. As final fields with constant
     * initialisers they count as constant expressions, which case labels require.
     */
    private final int flushWhat = -1;

    private final int eventWhat = 1;

    private AnalyticsDispatcher() {
        
    }
    
    /**
     * Uses the holder idiom: the instance is built on the first call, and JVM class initialisation
     * makes that thread-safe.
     */
    public static AnalyticsDispatcher getInstance() {
        return InstanceHolder.instance;
    }
    
    private static final class InstanceHolder {
        
        private static AnalyticsDispatcher instance = new AnalyticsDispatcher();
    }

    public void init(Context context, AnalyticsConfig config) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        this.config = config;
        // Each call to init starts a new worker thread and replaces the reference to the previous
        // one.
        workerThread = new WorkerThread();
    }
    
    public void sendEvent(AnalyticsEvent event) {
        // Message.obtain reuses a pooled Message. The handler finds the event in obj, with what
        // set to eventWhat.
        Message message = Message.obtain();
        message.obj = event;
        message.what = eventWhat;
        enqueueMessage(message);
    }

    public void flush() {
        Message message = Message.obtain();
        // A flush carries no payload. What it does is decided by the upload mode at the moment the
        // handler reads it.
        message.what = flushWhat;
        enqueueMessage(message);
    }

    private void enqueueMessage(Message message) {
        // Throws NullPointerException if init has not run yet, because workerThread is still null.
        workerThread.enqueue(message);
    }
    
    /**
     * Base worker thread
     */
    class WorkerThread extends HandlerThread {

        /**
         * Serialises enqueue, and is also taken by saveFailedEvents and clearFailedEvents around
         * the failed-event list.
         */
        private final Object lock = new Object();

        private Handler handler;

        public WorkerThread(String name, int priority) {
            super(name, priority);
            // The handler is created inside the constructor, so the thread is already running when
            // construction returns.
            handler = createHandler();
        }

        private Handler createHandler() {
            // start must come before getLooper. getLooper blocks until the new thread has prepared
            // its Looper, which binds the handler to the worker thread rather than to the caller.
            start();
            return new WorkerHandler(getLooper());
        }

        public WorkerThread() {
            this("com.solrino.analyticsworker", Process.THREAD_PRIORITY_BACKGROUND);
        }

        public void enqueue(Message message) {
            synchronized (lock) {
                // A message posted before the handler exists, or after the thread has stopped, is
                // dropped with no error.
                if (handler != null && isAlive()) {
                    handler.sendMessage(message);
                }
            }
        }

        class WorkerHandler extends Handler {

            /**
             * This is the preference key under which the JSON list of events whose single upload
             * failed is stored.
             */
            private final String failureEventsKey = "key_failure_events";

            /**
             * In-memory copy of the stored failures, loaded lazily by saveFailedEvents. The flush
             * path reads the stored JSON into a separate local instead.
             */
            private AnalyticsEventList failedEvents;

            /**
             * Holds the database rows of the batch now being uploaded. While this list is
             * non-empty, uploadBatch does nothing, so only one batch is in flight at a time.
             */
            private List<DataAnalyticsDB> batchRecords = new ArrayList<>();


            public WorkerHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case flushWhat:
                        if (config.getUploadMode() == 1) {
                            Context context = AnalyticsDispatcher.this.context;
                            if (context == null) {
                                return;
                            }
                            // Reads the stored failures; if nothing parses to a list, no request
                            // is made.
                            String failedJson = (String) SpUtils.get(context, failureEventsKey, "");
                            if (gson == null) {
                                gson = new Gson();
                            }
                            AnalyticsEventList failedEvents = gson.fromJson(failedJson, AnalyticsEventList.class);
                            if (failedEvents != null) {
                                // Passing true lets a successful resend remove the stored list.
                                sendEvents(failedEvents, true);
                            }
                        } else {
                            // Any mode other than 1 uploads the next batch from the database.
                            uploadBatch();
                        }
                        break;
                    case eventWhat:
                        if (config.getUploadMode() == 1) {
                            // In mode 1 each event is sent on its own as soon as it is handled.
                            uploadEvent((AnalyticsEvent) msg.obj);
                         } else {
                            //存入
                            DataAnalyticsDB dataAnalyticsDB = new DataAnalyticsDB();
                            AnalyticsEvent analyticsEvent = (AnalyticsEvent) msg.obj;
                            if (gson == null) {
                                gson = new Gson();
                            }
                            dataAnalyticsDB.setJsonData(gson.toJson(analyticsEvent));
                            // The event is stored as JSON together with the current time. The rows
                            // are then counted: with a batch size of 20, the store that brings the
                            // count to 20 starts an upload.
                            dataAnalyticsDB.setDatetime(System.currentTimeMillis());
                            AnalyticsDBHelper.saveSingleAnalyticsData(dataAnalyticsDB);
                            int count = AnalyticsDBHelper.queryDataSize();
                            if (count >= config.getBatchSize()) {
                                //上传
                                uploadBatch();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            /**
             * 批量上传数据库存数据
             */
            private void uploadBatch() {
                // Returns at once while a batch is in flight. Rows stored in the meantime wait for
                // a later trigger.
                if (batchRecords.size() == 0) {
                    //查询一批数据
                    List<DataAnalyticsDB> dataList = AnalyticsDBHelper.queryAnalyticsData(config.getBatchSize());
                    // Asks the database for getBatchSize rows and keeps them here, so the success
                    // callback knows which rows to delete.
                    batchRecords.addAll(dataList);
                    if (gson == null) {
                        gson = new Gson();
                    }
                    List<AnalyticsEvent> analyticsEventList = new ArrayList<>();
                    for (DataAnalyticsDB data : batchRecords) {
                        // Each row's JSON is parsed back into an AnalyticsEvent, so the whole
                        // batch goes up as one AnalyticsEventList.
                        analyticsEventList.add(gson.fromJson(data.getJsonData(), AnalyticsEvent.class));
                    }
                    AnalyticsEventList eventList = new AnalyticsEventList();
                    eventList.setEvents(analyticsEventList);
                    //上传数据
                    AnalyticsRepository.getInstance().sendEvents(eventList, new ResponseCallback() {
                        @Override
                        public void completed(Object o) {
                            onBatchSent((ResponseNoData) o);
                        }

                        public void onBatchSent(ResponseNoData responseNoData) {
                            //上传完成后,删除数据库数据
                            Iterator<DataAnalyticsDB> iterator = batchRecords.iterator();
                            // Once completed is called, each sent row is deleted from the database
                            // and removed from batchRecords. That empties the list so the next
                            // uploadBatch can start a new batch.
                            while (iterator.hasNext()) {
                                AnalyticsDBHelper.deleteData(iterator.next());
                                iterator.remove();
                            }
                        }

                        @Override
                        public void failure(Throwable e) {
                            // On failure the rows stay in the database and only the in-memory list
                            // is cleared, so the next trigger queries and sends them again.
                            batchRecords.clear();
                        }
                        
                    });
                }
            }

            /**
             * 单条上传埋点数据
             *
             * @param event
             */
            private void uploadEvent(AnalyticsEvent event) {
                AnalyticsEventList eventList = new AnalyticsEventList();
                eventList.getEvents().add(event);
                // Sends one event as a one-element list. needUpdateSp is false, so a success here
                // leaves earlier stored failures in place for the next flush.
                sendEvents(eventList, false);
            }

            private void sendEvents(final AnalyticsEventList eventList, final boolean needUpdateSp) {
                // A null or empty list sends nothing.
                if (eventList != null && !eventList.isEmpty()) {
                    AnalyticsRepository.getInstance().sendEvents(eventList, new ResponseCallback() {
                        @Override
                        public void completed(Object o) {
                            onEventsSent((ResponseNoData) o);
                        }

                        @Override
                        public void failure(Throwable e) {
                            saveFailedEvents(eventList);
                        }

                        public void onEventsSent(ResponseNoData responseNoData) {
                            // A null response, or one not marked as successful, is handled like a
                            // network failure: the events are appended to the stored failures.
                            if (responseNoData == null || !responseNoData.isSuccess()) {
                                saveFailedEvents(eventList);
                                return;
                            }
                            if (needUpdateSp) {
                                clearFailedEvents();
                            }
                        }

                        @Override
                        public boolean isDealErrorCode(int errorCode, String message) {
                            return true;
                        }
                    });
                }
            }

            /**
             * Empties the in-memory list and removes the preference key, so the next flush in mode
             * 1 finds nothing to resend.
             */
            private void clearFailedEvents() {
                synchronized (lock) {
                    if (failedEvents != null) {
                        failedEvents.clear();
                    }
                    Context context = AnalyticsDispatcher.this.context;
                    if (context == null) {
                        return;
                    }
                    SpUtils.remove(context, failureEventsKey);
                }
            }

            /**
             * Appends the given events to the stored failures and writes the whole list back as
             * JSON. The stored copy is read only once, when failedEvents is first needed. For
             * example, two stored events plus one new failure are written back as three.
             */
            private void saveFailedEvents(final AnalyticsEventList events) {
                if (events == null || events.isEmpty()) return;
                Context context = AnalyticsDispatcher.this.context;
                if (context == null) {
                    return;
                }
                synchronized (lock) {
                    if (failedEvents == null) {
                        if (gson == null) {
                            gson = new Gson();
                        }
                        String failedJson = (String) SpUtils.get(context, failureEventsKey, "");
                        failedEvents = gson.fromJson(failedJson, AnalyticsEventList.class);
                        if (failedEvents == null) {
                            failedEvents = new AnalyticsEventList();
                        }
                    }
                    failedEvents.getEvents().addAll(events.getEvents());
                    if (gson == null) {
                        gson = new Gson();
                    }
                    SpUtils.put(context, failureEventsKey, gson.toJson(failedEvents));
                }
            }

        }

    }
}
