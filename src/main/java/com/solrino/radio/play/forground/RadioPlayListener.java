/*
 * Callback contract through which the playback manager pushes player state, position, buffering,
 * set changes, blocking reasons and errors to its registered listeners.
 */
package com.solrino.radio.play.forground;

import com.solrino.base.bean.data.DataRadioDramaSet;

import java.util.List;

public interface RadioPlayListener {
	void onPlayCompleted();

	void onProgress(int position);
	
	void onPlayerEvent(int percent, int duration);
	
	void onRadioSetChanged(DataRadioDramaSet currentSet);
	
	void onPlayBlocked(ReasonInfo reason, List<Object> params);

	void onPlayStatusChanged(boolean isPlaying);
	
	void onPrepared();

	void onSeekComplete(int position);
	
	void onError(int what, int extra);
	
	void onRadioSetSwitched();
}
