/*
 * Builds only one kind of record, named show_question. Ids and the room state are stored as text,
 * and the gold price as a number.
 */
package com.solrino.base.log;

import com.solrino.base.bean.data.DataLogcenterM;

/** Builds log-center records of live-room events. */
public final class LogEventFactory {

    private LogEventFactory() {
    }

    /** A paid question shown in a room: the room and its state, the anchor, the asker, the question and its price. */
    public static DataLogcenterM create(long begin, long roomId, int roomStatus, String result, long anchorUid,
                                        long questionUid, long questionId, int goldPrice) {
        DataLogcenterM log = new DataLogcenterM();
        log.setName("show_question");
        log.setTb(begin);
        // The end is taken when create runs, so the span covers begin up to building the record,
        // not up to when it is reported.
        log.setTe(System.currentTimeMillis());
        log.setResult(result);
        log.setRoomid(String.valueOf(roomId));
        log.setRoomStatus(String.valueOf(roomStatus));
        // The uid field holds the asker's id.
        log.setUid(String.valueOf(questionUid));
        log.setQuestionId(String.valueOf(questionId));
        log.setQuestionPrice(goldPrice);
        return log;
    }
}
