package com.solrino.kilanovel.tabme;

import com.solrino.base.bean.data.DataPeopleSettingCardShare;
import com.solrino.base.bean.response.ResponsePeopleSettingCardShare;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.download.FileDownloader;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.utils.Md5Util;
import com.solrino.kilanovel.R;

import java.io.File;

/**
 * Fetches the card data for a uid, then makes sure its image is in the share cache before telling
 * the view.
 */
class PeopleSettingCardPresenter extends BasePresenter<PeopleSettingCardView> {

    /**
     * Shows a waiting dialog that the view must dismiss in each of its callbacks.
     */
    public void requestCard(long uid){
        getUI().showWaitingDialog(R.string.people_setting_card_is_creating);
        NetworkManager.getInstance().requestPeopleSettingCard(PeopleSettingCardActivity.PAGE_ID, uid, new ResponseCallback() {
            @Override
            public void completed(Object result) {
                onShareCardResponse((ResponsePeopleSettingCardShare) result);
            }

            private void onShareCardResponse(ResponsePeopleSettingCardShare response){
                // The response may arrive after the screen is closed, so nothing is delivered to a
                // missing or destroyed view. A null response or null data dismisses the waiting
                // dialog.
                if(getUI() == null || getUI().isDestoryed()){
                    return;
                }
                if(response != null){
                    DataPeopleSettingCardShare cardShare = response.getData();
                    if(cardShare != null){
                        downloadCardImage(cardShare);
                        return;
                    }
                }
                getUI().dismissWaitingDialogIfShowing();
            }

            @Override
            public void failure(Throwable e) {
                if(getUI() != null && !getUI().isDestoryed()){
                    getUI().dismissWaitingDialogIfShowing();
                }
            }
        });
    }

    /**
     * The cache file name is the MD5 of the full URL plus the extension between the last '.' and
     * the last '?'. For example ".../a.png?x=1" gives "<md5>.png". A URL without '?' uses the
     * extension at its end, and a path without '.' gives no extension.
     */
    private void downloadCardImage(final DataPeopleSettingCardShare cardShare){
        final String url = cardShare.getSharePicUrl();
        int query = url.lastIndexOf("?");
        String path = query >= 0 ? url.substring(0, query) : url;
        int dot = path.lastIndexOf(".");
        String extension = dot > path.lastIndexOf("/") ? path.substring(dot) : "";
        String name =   Md5Util.md5(url);
        final String filePath = PathConfig.getShareCachePath() + File.separator + name + extension;

        // An already cached file is reused without downloading it again.
        if(new File(filePath).exists()){
            if(getUI() !=null && !getUI().isDestoryed()){
                getUI().onShareCardReady(cardShare, filePath);
            }
            return;
        }

        FileDownloader.getInstance().download(url, filePath, new FileDownloader.DownloadCallback() {
            @Override
            public boolean onStart(long contentLength) {
                return true;
            }

            @Override
            public void onProgress(long completedSize, long totalSize) {

            }

            @Override
            public void onFailed(String error) {
                if(getUI() !=null && !getUI().isDestoryed()){
                    getUI().onCreateCardFailed();
                }
            }

            @Override
            public void onCompleted() {
                if(getUI() !=null && !getUI().isDestoryed()){
                    getUI().onShareCardReady(cardShare, filePath);
                }
            }
        });
    }

}
