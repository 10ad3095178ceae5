/*
 * Sends a favorite or unfavorite request on behalf of a FavoriteView and reports the outcome back
 * to it. The outcome is delivered only while the view's context is alive. A missing or
 * unsuccessful response is handled like a network failure: the failure toast is shown and
 * onToggleFailed is called.
 */
package com.solrino.base.view.favorite;

import com.solrino.base.R;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

/**
 * 发出收藏、取消收藏请求，把结果交回界面
 */
public class FavoriteHelper {

    private final FavoriteView view;

    public FavoriteHelper(FavoriteView view) {
        this.view = view;
    }

    /**
     * @param opt 1 收藏，0 取消收藏
     */
    public void setFavorite(long itemId, int bizType, int opt) {
        NetworkManager.getInstance().setFavorite(view.getRequestPage(), itemId, bizType, opt, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                // The response can arrive after the screen is gone, and the view is not touched
                // then.
                if (view.isContextDestroyed()) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    view.onToggleSuccess();
                } else {
                    view.showToast(R.string.favorite_failed);
                    view.onToggleFailed();
                }
            }

            @Override
            public void failure(Throwable error) {
                if (!view.isContextDestroyed()) {
                    view.showToast(R.string.favorite_failed);
                    view.onToggleFailed();
                }
            }
        });
    }
}
