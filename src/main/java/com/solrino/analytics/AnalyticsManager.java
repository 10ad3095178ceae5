/*
 * Builds analytics events and hands them to AnalyticsDispatcher for upload. The singleton gathers
 * app, device and user-agent data once into a RequestParams object, and creates the shared
 * AnalyticsConfig with upload mode 1. EventBuilder collects the topic, key, label, page data and
 * maps through many alias setters. Its build method checks the required fields and assembles an
 * AnalyticsEvent, and send logs that event before passing it on. Sending only happens while the
 * app info reports analytics as enabled.
 */
package com.solrino.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solrino.analytics.data.ActRelation;
import com.solrino.analytics.data.AnalyticsContent;
import com.solrino.analytics.data.AnalyticsEvent;
import com.solrino.analytics.data.ErrorInfo;
import com.solrino.analytics.data.EventInfo;
import com.solrino.analytics.data.PageInfo;
import com.solrino.analytics.data.RequestParams;
import com.solrino.analytics.data.UA;
import com.solrino.base.AppContextHolder;
import com.solrino.base.AppInfoBean;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.device.DeviceIdManager;
import com.solrino.base.utils.AudioUtils;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.library.utils.log.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 埋点入口管理类
 */
public class AnalyticsManager {

    private static final String logTag = AnalyticsManager.class.getSimpleName();

    private final String defaultCode = "0";

    /**
     * Sent as the platform field of the user-agent block.
     */
    private final String platform = "android";

    /**
     * Decides what validateParams does: in debug builds a missing required field throws, otherwise
     * the problem is only reported.
     */
    private boolean debugMode;

    private Context context;

    /**
     * Built once and then shared by every event. Each build refreshes its ip and network fields in
     * place.
     */
    private RequestParams requestParams;
    
    private AnalyticsConfig config;
    
    /**
     * 埋点分发器
     */
    private AnalyticsDispatcher dispatcher;
    
    /**
     * Runs once, when the holder class is first initialised, which happens on the first
     * getInstance call.
     */
    private AnalyticsManager() {
        this.context = AppContextHolder.getInstance().getContext();
        config = new AnalyticsConfig();
        // requestParams is always null at this point, so the parameters are always built here.
        if (requestParams == null) {
            initRequestParams();
        }
        AppInfoBean appInfoBean = AppContextHolder.getInstance().getAppInfo();
        if (appInfoBean != null) {
            // Without app info, debugMode stays false and validation only reports errors.
            debugMode = appInfoBean.isDebug();
        }
        config.setUploadMode(1);//默认单条上报
        dispatcher = AnalyticsDispatcher.getInstance();
        // Passes the same config object on, so switchUploadMode also changes what the dispatcher's
        // thread sees.
        dispatcher.init(context, config);
    }

    public static AnalyticsManager getInstance() {
        return ManagerHolder.instance;
    }

    private static final class ManagerHolder {
        private static AnalyticsManager instance = new AnalyticsManager();
    }


    private void initRequestParams() {
        String ua = AudioUtils.getUserAgent();
        try {
            // Percent-encodes the user agent as UTF-8. If encoding fails, the raw string is used.
            ua = URLEncoder.encode(ua, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The device and app values are read once here, so later changes to them do not reach
        // events.
        UA uaData = new UA("10",
                AudioUtils.getVersionName(context),
                ua,
                platform,
                AudioUtils.getOsVersion(),
                AudioUtils.getChannel(context),
                DeviceUtils.getScreenWidth(context),
                DeviceUtils.getScreenHeight(context),
                DeviceIdManager.getDeviceId()
        );
        uaData.setLocation(new HashMap<String, String>());
        requestParams = new RequestParams(uaData);
    }

    public void recordEvent(AnalyticsEvent event) {
        // While analytics is disabled the event is dropped. It has still been built and logged by
        // send.
        if (AppContextHolder.getInstance().getAppInfo().isAnalyticsEnabled()) {
            dispatcher.sendEvent(event);
        }
    }

    /**
     * Asks the dispatcher to resend stored failures in mode 1, or to upload a database batch in
     * any other mode.
     */
    public void flush() {
        if (AppContextHolder.getInstance().getAppInfo().isAnalyticsEnabled()) {
            dispatcher.flush();
        }
    }

    public int switchUploadMode() {
        // Toggles the mode: 1 becomes 2, and any other value becomes 1. For example, 2 turns into
        // 1 and 3 also turns into 1.
        config.setUploadMode(config.getUploadMode() == 1 ? 2 : 1);
        return config.getUploadMode();
    }

    /**
     * All the named factory methods below return a fresh builder through this method.
     */
    public EventBuilder builder(String topic, String eventKey) {
        return new EventBuilder(topic, eventKey);
    }

    public EventBuilder createEvent(String topic, String eventKey) {
        return builder(topic, eventKey);
    }

    public EventBuilder newEvent(String topic, String eventKey) {
        return builder(topic, eventKey);
    }

    public EventBuilder buildEvent(String topic, String eventKey) {
        return builder(topic, eventKey);
    }

    public EventBuilder setEvent(String topic, String eventKey) {
        return builder(topic, eventKey);
    }

    public EventBuilder event(String topic, String eventKey) {
        return builder(topic, eventKey);
    }

    public EventBuilder action(String topic, String eventKey) {
        return builder(topic, eventKey);
    }

    /**
     * This is an inner class, so each builder reads the manager's debugMode, requestParams and
     * config.
     */
    public class EventBuilder {

        private String topic;

        private String eventKey;

        private String eventLabel;

        private String sourcePageName;

        private Map<String, String> sourcePageParams;

        private String nowPageName;

        private Map<String, String> nowPageParams;

        private Map<String, String> relationMap;

        private String nowPageId;

        private String nowPageType;

        private String errorCode;

        private String errorMessage;

        private Map<String, String> inputParams;

        private Map<String, String> chooseParams;

        private Map<String, String> extensionParams;

        private String deviceId;

        public EventBuilder(String topic, String eventKey) {
            this.topic = topic;
            this.eventKey = eventKey;
            // The device id is captured when the builder is created, not when the event is built.
            deviceId = ServiceHub.getInstance().getCommonService().getDeviceId();
        }

        public EventBuilder setTopic(String topic) {
            this.topic = topic;
            return this;
        }

        public EventBuilder setEventLabel(String eventLabel) {
            this.eventLabel = eventLabel;
            return this;
        }

        public EventBuilder setSourcePageName(String sourcePageName) {
            this.sourcePageName = sourcePageName;
            return this;
        }

        public EventBuilder setSourcePageParams(Map<String, String> sourcePageParams) {
            this.sourcePageParams = sourcePageParams;
            return this;
        }

        public EventBuilder setNowPageName(String nowPageName) {
            this.nowPageName = nowPageName;
            return this;
        }

        public EventBuilder setNowPageParams(Map<String, String> nowPageParams) {
            this.nowPageParams = nowPageParams;
            return this;
        }

        public EventBuilder setNowPageId(String nowPageId) {
            this.nowPageId = nowPageId;
            return this;
        }

        public EventBuilder setNowPageType(String nowPageType) {
            this.nowPageType = nowPageType;
            return this;
        }

        /**
         * Stores the caller's map itself, so changes the caller makes to it before build still
         * reach the event.
         */
        public EventBuilder setRelationMap(Map<String, String> relationMap) {
            this.relationMap = relationMap;
            return this;
        }

        /**
         * Converts the number to text: code 404 is stored as "404".
         */
        public EventBuilder setErrorCode(int code) {
            errorCode = String.valueOf(code);
            return this;
        }

        public EventBuilder setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public EventBuilder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public EventBuilder setInputParams(Map<String, String> inputParams) {
            this.inputParams = inputParams;
            return this;
        }

        public EventBuilder setChooseParams(Map<String, String> chooseParams) {
            this.chooseParams = chooseParams;
            return this;
        }

        public EventBuilder setExtensionParams(Map<String, String> extensionParams) {
            this.extensionParams = extensionParams;
            return this;
        }

        /** The users or rooms the event links to; the relation map. */
        public EventBuilder withLinkParams(Map<String, String> linkParams) {
            // Replaces the relation map instead of merging into it.
            return setRelationMap(linkParams);
        }

        /** The event's own parameters; the extension parameters. */
        public EventBuilder withEventParams(Map<String, String> eventParams) {
            // Replaces the extension map, which discards entries added earlier by setExtras or
            // putExtension.
            return setExtensionParams(eventParams);
        }

        /** The event's type (as "1" a click, "7" an exposure); kept as its label. */
        public EventBuilder setType(String type) {
            // All the type, level and label aliases below end here and overwrite eventLabel, so
            // whichever is called last wins.
            this.eventLabel = type;
            return this;
        }

        public EventBuilder setEventType(String type) {
            return setType(type);
        }

        public EventBuilder withType(String type) {
            return setType(type);
        }

        public EventBuilder eventType(String type) {
            return setType(type);
        }

        public EventBuilder type(String type) {
            return setType(type);
        }

        public EventBuilder actionType(String type) {
            return setType(type);
        }

        /** The event's level ("1" a click), kept as its type like the other names. */
        public EventBuilder setLevel(String level) {
            return setType(level);
        }

        public EventBuilder setLabel(String label) {
            return setType(label);
        }

        /** Other names pages give the event's type ("1" a click, "7" a show). */
        public EventBuilder value(String type) {
            return setType(type);
        }

        public EventBuilder setSource(String type) {
            return setType(type);
        }

        /**
         * Position and source values also go into the label, the same slot as the type.
         */
        public EventBuilder setPosition(String type) {
            return setType(type);
        }

        public EventBuilder position(String type) {
            return setType(type);
        }

        public EventBuilder setLogType(String type) {
            return setType(type);
        }

        public EventBuilder setCode(String type) {
            return setType(type);
        }

        /**
         * The call chain currentPageId, then setCurrentPageId, then setPageId means this also sets
         * the page name.
         */
        public EventBuilder currentPageId(String pageId) {
            return setCurrentPageId(pageId);
        }

        public EventBuilder setUxaPageId(String pageId) {
            return setPageId(pageId);
        }

        public EventBuilder withSourcePageId(String sourcePage) {
            return setSourcePageId(sourcePage);
        }

        public EventBuilder sourcePageId(String sourcePage) {
            return setSourcePageId(sourcePage);
        }

        /** Other names pages give the event's extra values. */
        public EventBuilder extras(Map<String, String> extras) {
            // All these aliases merge entries into the extension map through setExtras rather than
            // replacing it.
            return setExtras(extras);
        }

        public EventBuilder extraParams(Map<String, String> extras) {
            return setExtras(extras);
        }

        public EventBuilder setExtraParams(Map<String, String> extras) {
            return setExtras(extras);
        }

        public EventBuilder setContent(Map<String, String> extras) {
            return setExtras(extras);
        }

        public EventBuilder setDimensions(Map<String, String> extras) {
            return setExtras(extras);
        }

        public EventBuilder setUmengParams(Map<String, String> extras) {
            return setExtras(extras);
        }

        public EventBuilder params(Map<String, String> params) {
            return setParams(params);
        }

        public EventBuilder withParams(Map<String, String> params) {
            return setParams(params);
        }

        /** The page the event happens on, by its id. */
        public EventBuilder setPageId(String pageId) {
            // Writing the id into the page name as well satisfies the nowPageName check in
            // validateParams.
            this.nowPageId = pageId;
            this.nowPageName = pageId;
            return this;
        }

        public EventBuilder setCurrentPageId(String pageId) {
            return setPageId(pageId);
        }

        public EventBuilder currentPage(String pageId) {
            return setPageId(pageId);
        }

        public EventBuilder pageId(String pageId) {
            return setPageId(pageId);
        }

        public EventBuilder withPageId(String pageId) {
            return setPageId(pageId);
        }

        public EventBuilder setCurrentPage(String pageId) {
            return setPageId(pageId);
        }

        public EventBuilder setPage(String pageId) {
            return setPageId(pageId);
        }

        public EventBuilder setPageName(String pageName) {
            return setPageId(pageName);
        }

        /** The page that led to this one. */
        public EventBuilder setSourcePage(String sourcePage) {
            this.sourcePageName = sourcePage;
            return this;
        }

        public EventBuilder setSourcePageId(String sourcePage) {
            return setSourcePage(sourcePage);
        }

        public EventBuilder sourcePage(String sourcePage) {
            return setSourcePage(sourcePage);
        }

        /** Adds entries to the event's extension map. */
        public EventBuilder setExtras(Map<String, String> extras) {
            // A null map changes nothing. If the extension map was set by setExtensionParams,
            // putAll writes into the caller's map. Calling setExtensionParams afterwards discards
            // everything merged here.
            if (extras != null) {
                if (extensionParams == null) {
                    extensionParams = new HashMap<>();
                }
                extensionParams.putAll(extras);
            }
            return this;
        }

        public EventBuilder setParams(Map<String, String> params) {
            return setExtras(params);
        }

        public EventBuilder setKeyValues(Map<String, String> keyValues) {
            return setExtras(keyValues);
        }

        /** The business and the user-behaviour data of the event; both go to the extension map. */
        public EventBuilder setBiData(Map<String, String> biData) {
            return setExtras(biData);
        }

        public EventBuilder setUbiData(Map<String, String> ubiData) {
            return setExtras(ubiData);
        }

        public EventBuilder setExtra(Map<String, String> extras) {
            return setExtras(extras);
        }

        public EventBuilder setExtraData(Map<String, String> extras) {
            return setExtras(extras);
        }

        public EventBuilder setDataMap(Map<String, String> extras) {
            return setExtras(extras);
        }

        public EventBuilder withData(Map<String, String> extras) {
            return setExtras(extras);
        }

        public EventBuilder setProperties(Map<String, String> extras) {
            return setExtras(extras);
        }

        public EventBuilder addParams(Map<String, String> extras) {
            return setExtras(extras);
        }

        public EventBuilder setExtraMap(Map<String, String> extras) {
            return setExtras(extras);
        }

        public EventBuilder setExtentMap(Map<String, String> extras) {
            return setExtras(extras);
        }

        public EventBuilder withExtra(Map<String, String> extras) {
            return setExtras(extras);
        }

        /** Data shared across the events of one flow (a level, a step); sent in the relation map. */
        public EventBuilder withUniteData(Map<String, String> uniteData) {
            // This replaces the relation map as a whole; it does not merge.
            return setRelationMap(uniteData);
        }

        public EventBuilder withCurrentPage(String pageId) {
            return setPageId(pageId);
        }

        public EventBuilder withSourcePage(String sourcePage) {
            return setSourcePage(sourcePage);
        }

        /** A request's result code and message, sent in the event's error block. */
        public EventBuilder setResultCode(String resultCode) {
            return setErrorCode(resultCode);
        }

        public EventBuilder setResultMessage(String message) {
            return setErrorMessage(message);
        }

        public EventBuilder setStatus(int status) {
            // Stores the status as the error code, so the event gets an error block. For example,
            // status 200 is stored as "200".
            return setErrorCode(status);
        }

        public EventBuilder setMessage(String message) {
            return setErrorMessage(message);
        }

        /**
         * Creates the extension map on first use and overwrites any earlier value stored under the
         * same key.
         */
        private EventBuilder putExtension(String key, String value) {
            if (extensionParams == null) {
                extensionParams = new HashMap<>();
            }
            extensionParams.put(key, value);
            return this;
        }

        /** The event's value, sent in the extension map. */
        public EventBuilder setValue(String value) {
            return putExtension("value", value);
        }

        public EventBuilder setData(String value) {
            return setValue(value);
        }

        public EventBuilder setEventValue(String value) {
            return setValue(value);
        }

        public EventBuilder setResourceType(String resourceType) {
            return putExtension("resource_type", resourceType);
        }

        public EventBuilder setCategory(String category) {
            return putExtension("category", category);
        }

        public EventBuilder setModuleName(String moduleName) {
            return putExtension("module_name", moduleName);
        }

        public EventBuilder setSrcModule(String srcModule) {
            return putExtension("src_module", srcModule);
        }

        public EventBuilder setTabId(String tabId) {
            return putExtension("tab_id", tabId);
        }

        /** The event's level ("1" a click); kept as its type. */
        public EventBuilder setEventLevel(String level) {
            return setType(level);
        }

        public EventBuilder version(String version) {
            // The version and platform set here go into the extension map, not into the user-agent
            // block.
            return putExtension("version", version);
        }

        public EventBuilder platform(String platform) {
            return putExtension("platform", platform);
        }

        /** Reports the event now. */
        public void flush() {
            // Sends this single event. It does not flush the dispatcher's queue.
            report();
        }

        public void report() {
            send();
        }

        /** Reports the event now, with these parameters. */
        public void report(Map<String, String> params) {
            // The given params are merged into the extension map before sending.
            setParams(params);
            send();
        }

        public void commit() {
            send();
        }

        public void record() {
            send();
        }

        public AnalyticsEvent build() {
            //validate
            validateParams();

            AnalyticsEvent analyticsEvent = new AnalyticsEvent(topic);

            AnalyticsContent content = new AnalyticsContent();

            //打点事件
            EventInfo eventInfo = new EventInfo(
                    ServiceHub.getInstance().getAccountService().getUid(),
                    eventKey,
                    deviceId,
                    eventLabel);

            content.setRequired(eventInfo);

            //源页面信息
            PageInfo sourcePageInfo = new PageInfo(sourcePageName, sourcePageParams);
            content.setSource_page(sourcePageInfo);

            //当前页面信息
            PageInfo nowPageInfo = new PageInfo(nowPageName, nowPageParams, nowPageId, nowPageType);
            content.setNow_page(nowPageInfo);

            //产生的关系信息等
            ActRelation actRelation = new ActRelation(relationMap);
            actRelation.setInput(inputParams);
            actRelation.setChoose(chooseParams);
            actRelation.setExtension(extensionParams);
            // The error block is added only when a code or a message is present. Without one, the
            // error field is never set.
            if (!TextUtils.isEmpty(errorCode) || !TextUtils.isEmpty(errorMessage)) {
                ErrorInfo errorInfo = new ErrorInfo(errorCode, errorMessage);
                actRelation.setError(errorInfo);
            }
            content.setAct_relation(actRelation);

            //客户端的环境变量信息
            if (requestParams == null) {
                initRequestParams();
            }
            // Updates ip and network on the shared user-agent object, so every event carries the
            // latest values.
            fillDeviceInfo();

            content.setRequest_params(requestParams);
            analyticsEvent.setContent(content);
            return analyticsEvent;
        }


        /**
         * 校验参数
         */
        private void validateParams() {
            if (TextUtils.isEmpty(topic)) {
                // Any failed check builds its exception, which is thrown in debug builds or
                // reported through the common service otherwise. Later checks still run after a
                // report.
                IllegalArgumentException e = new IllegalArgumentException("The topic cannot be null or empty" + eventKey);
                if (debugMode) {
                    throw e;
                } else {
                    ServiceHub.getInstance().getCommonService().reportException(e);
                }
            }
            if (TextUtils.isEmpty(eventKey)) {
                IllegalArgumentException e = new IllegalArgumentException("The eventKey cannot be null or empty" + eventKey);
                if (debugMode) {
                    throw e;
                } else {
                    ServiceHub.getInstance().getCommonService().reportException(e);
                }
            }
            if (TextUtils.isEmpty(nowPageName)) {
                IllegalArgumentException e =
                        new IllegalArgumentException("The nowPageName cannot be null or empty" + eventKey);
                if (debugMode) {
                    throw e;
                } else {
                    ServiceHub.getInstance().getCommonService().reportException(e);
                }
            }
        }

        /**
         * 获取手机设备信息
         */
        private void fillDeviceInfo() {
            UA uaData = requestParams.getUa();
            // Overwrites the previous event's ip and network values on the shared user-agent
            // object.
            uaData.setIp(ServiceHub.getInstance().getCommonService().getIpAddress());
            uaData.setNetwork(String.valueOf(ServiceHub.getInstance().getCommonService().getNetworkType()));
        }

        public void send() {
            AnalyticsEvent analyticsEvent = build();

            LogUtils.log(logTag, "----------------------------埋点数据--------------------------------");
            // Serialises the whole event to JSON only for logging; the dispatcher serialises it
            // again when it needs to.
            LogUtils.log(logTag, "analyticsEvent:" + new Gson().toJson(analyticsEvent));
            LogUtils.log(logTag, "当前上报开关为:" + (config.getUploadMode() == 1 ? "单条上报" : "批量上报"));
            LogUtils.log(logTag, "-------------------------------------------------------------------");

            // The enabled check in recordEvent comes after building and logging, so a disabled
            // event is still validated.
            recordEvent(analyticsEvent);
        }
    }
}
