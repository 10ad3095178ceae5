/*
 * Gives every RadioPlayListener callback an empty body, so a listener can extend this abstract
 * class and override only the events it cares about.
 */
package com.solrino.radio.play.forground;

import com.solrino.base.bean.data.DataRadioDramaSet;

import java.util.List;

public abstract class RadioPlayListenerAdapter implements RadioPlayListener {
	@Override
	public void onPlayCompleted() {

	}

	/**
	 * Receives the position the manager's progress loop reads from the service every 200 ms while
	 * playing.
	 */
	@Override
	public void onProgress(int progress) {

	}

	@Override
	public void onPlayerEvent(int percent, int duration) {

	}

	@Override
	public void onRadioSetChanged(DataRadioDramaSet currentSet) {

	}

	@Override
	public void onPlayBlocked(ReasonInfo reason, List<Object> params) {

	}

	@Override
	public void onPlayStatusChanged(boolean isPlaying) {

	}

	@Override
	public void onPrepared() {

	}

	@Override
	public void onSeekComplete(int position) {

	}

	@Override
	public void onError(int what, int extra) {

	}

	@Override
	public void onRadioSetSwitched() {

	}
}
