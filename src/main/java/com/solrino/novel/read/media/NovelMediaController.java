/*
 * Contract for the reader's media controller. It is initialised with a context, a status listener,
 * a chapter id and an effect view, then receives lifecycle and pause/resume calls. It manages
 * progress listeners, shows or hides status codes given as varargs, and exposes the image
 * preloading handler.
 */
package com.solrino.novel.read.media;

import android.content.Context;

import com.solrino.avgrela.UxImageEffView;
import com.solrino.base.bean.data.DataMediaRes;

public interface NovelMediaController {

    NovelImageLoadHandler getImageHandler();

    void init(Context context, MediaStatusListener listener, long chapterId, UxImageEffView mControl);

    boolean isSameMedia(String uri);

    boolean isSameMediaType(String uri, int type);

    boolean isResPlayable(DataMediaRes res);

    void destroy();

    void pause();

    void resume();

    boolean addListener(MediaProgressListener listener);

    void showStatuses(int... states);

    void removeListener(MediaProgressListener listener);

    void hideStatuses(int... states);

    void clear();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void hideStatusesExcept(int... states);
}
