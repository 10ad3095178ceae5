/*
 * Handles the server's reply to a seat-grab request in the music-encounter game. The reply acts
 * only when it is non-null and successful and the presenter's UI still exists. In that case it
 * builds a state-902 message with the current user as the only player, sends it to the room owner,
 * marks a request as running and posts a delayed handler message. It then starts talking with the
 * numeric apply key and adds the user to the on-screen panel. On success and failure alike, it
 * clears the presenter's isGrabing flag.
 */
package com.solrino.room.core;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.bean.response.ResponseMEGrabSeat;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.network.ResponseCallback;
import com.solrino.room.view.LiveRoomLevelMusicEncounter;

import java.util.ArrayList;

/**
 * 抢麦网络请求回调.
 */
class GrabSeatCallback extends ResponseCallback {
    /**
     * Presenter whose UI, handler, static room info and isGrabing flag this reply updates.
     */
    final LiveRoomPresenter presenter;
    final long gameId;
    /**
     * Request start time, read only on failure, where it is paired with the failure time in the
     * tracker report.
     */
    final Long startTime;

    GrabSeatCallback(LiveRoomPresenter presenter, long gameId, Long startTime) {
        this.presenter = presenter;
        this.gameId = gameId;
        this.startTime = startTime;
    }

    @Override
    public void completed(Object results) {
        // A null result passes this cast and is then turned away by the null check in
        // onGrabSuccess.
        onGrabSuccess((ResponseMEGrabSeat) results);
    }

    public void onGrabSuccess(ResponseMEGrabSeat response) {
        if (response != null && response.isSuccess()) {

            if (presenter.isUIExists()) {
                DataMusicEncounter data = new DataMusicEncounter();

                data.state = 902;
                data.gameId = gameId;
                data.players = new ArrayList<>();

                // This one Player object goes both into the outgoing message and, below, into the
                // panel's own list.
                DataMusicEncounter.Player playerData = new DataMusicEncounter.Player(
                        ServiceHub.getInstance().getUserManager().getUid(),
                        ServiceHub.getInstance()
                            .getUserManager()
                            .getUserInfo()
                            .getNickname());
                data.players.add(playerData);

                // A null room info gives room id 0 here, and the message to the room's uid is
                // then not sent.
                String data902 = LiveRoomFactory
                        .buildMusicMessage902((LiveRoomPresenter.dataLiveRoomInfo == null ? 0L
                                : LiveRoomPresenter.dataLiveRoomInfo.getRoomId()), data);

                if (LiveRoomPresenter.dataLiveRoomInfo != null) {
                    // The uid becomes a string by concatenation with the empty string, so 123 is
                    // sent to "123".
                    presenter.sendCustomMessageC2C("" + LiveRoomPresenter.dataLiveRoomInfo.getUid(),
                            data902);
                }
                // This is a static call, so the in-request mark is held by the class rather than
                // by this presenter instance.
                LiveRoomPresenter.setInRequest(1);
                presenter.mHandler.sendEmptyMessageDelayed(-5345666, 5000);
                // getData() is used without a null check, so a successful response is expected to
                // carry data.
                String applyKey = response.getData()
                    .getApplyKey();
                // The apply key arrives as a string and must parse as an int, so "42" gives 42; a
                // key that is not a number throws before isGrabing is cleared.
                presenter.startTalk(Integer.parseInt(applyKey));
                LiveRoomLevelMusicEncounter levelMusicEncounter =
                        ((LiveRoomView) presenter.getUI()).getMusicEncounterView();
                // The user is added locally only while the panel shows fewer than four players:
                // with 3 the user becomes the fourth, with 4 nothing changes.
                if (levelMusicEncounter != null && levelMusicEncounter.getPlayers().size() < 4) {
                    levelMusicEncounter.getDataMusicEncounter().players.add(playerData);
                    // The panel is redrawn because its backing data list was changed directly on
                    // the line above.
                    levelMusicEncounter.refreshPlayers();
                }
            }
        }
        presenter.isGrabing = false;
    }

    @Override
    public void failure(Throwable error) {
        Long endTime = System.currentTimeMillis();
        // The report text is "-1" followed directly by the error message, e.g. "-1timeout"; a null
        // message gives "-1null".
        EventTracker.getInstance()
            .report(
                    ReportEvent.create(startTime, endTime, "-1" + error.getMessage()));
        presenter.isGrabing = false;
    }
}
