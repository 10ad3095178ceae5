package com.solrino.video.eventlog;

/**
 * Three-step reporting contract: begin, any number of execute calls, then end.
 */
public interface EventLogCallback<T> {

    /**
     * 开始一次调用
     * @param data 调用的入参
     */
    void beginTransaction(T data);

    /**
     * 执行一次调用
     * @param data 调用的入参
     */
    void executeEvent(T data);

    /**
     * 结束本次调用
     */
    void endTransaction();
}
