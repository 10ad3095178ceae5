/*
 * Receives the outcome and session id of a session request.
 */
package com.solrino.room.drama;

import com.solrino.base.BaseView;

interface DramaSessionView extends BaseView {
    void onSessionResult(boolean success, long sessionId);
}
