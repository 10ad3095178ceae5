/*
 * Presenter for the anime edit screen. createAnime and editAnime call VideoApi with the view's
 * page name. Each callback either reports success to AnimeEditView or shows the server's or the
 * error's message as a toast, and a result that arrives after the activity is gone is dropped.
 */
package com.solrino.kilanovel.anime.edit;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.video.network.VideoApi;
import com.solrino.video.network.response.ResponseAnimeInfo;

/** Creates an anime, or saves the changes to one, on the server. */
public class AnimeEditPresenter extends BasePresenter<AnimeEditView> {

    public void createAnime(String title, String introduce, String coverUrl) {
        // The page name is read from the view when the request starts.
        VideoApi.getInstance().createAnime(getUI().getPageName(), title, introduce, coverUrl,
                new ResponseCallback<ResponseAnimeInfo>() {
                    @Override
                    public void completed(ResponseAnimeInfo response) {
                        // A result that comes back after the activity is gone is ignored, so no
                        // view call reaches a closed screen.
                        if (!isActivityExist()) {
                            return;
                        }
                        // Success needs a non-null response, isSuccess and data; a success without
                        // data goes down the failure path.
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            getUI().onCreateSuccess(response.getData());
                        } else {
                            // The message comes from the base header when there is one; with none,
                            // null reaches showFailure and no toast shows.
                            showFailure(response == null || response.getBaseHeader() == null ? null : response.getBaseHeader().getMsg());
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        // There is no activity check here; showFailure does it, and a null
                        // exception message also shows nothing.
                        showFailure(error.getMessage());
                    }
                });
    }

    public void editAnime(long animeId, String title, String introduce, String coverUrl) {
        VideoApi.getInstance().editAnime(getUI().getPageName(), animeId, title, introduce, coverUrl,
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        // Editing returns no data, so isSuccess alone decides.
                        if (response != null && response.isSuccess()) {
                            getUI().onEditSuccess();
                        } else {
                            showFailure(response == null || response.getBaseHeader() == null ? null : response.getBaseHeader().getMsg());
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        showFailure(error.getMessage());
                    }
                });
    }

    private void showFailure(String message) {
        // Both checks must pass: a gone activity or a null message each suppress the toast.
        if (isActivityExist() && message != null) {
            ToastUtils.show(message);
        }
    }
}
