/*
 * Starts the resource check or download for one virtual model in the preview list and reports back
 * through VirtualModelListView. The model's download status is set to 1 when the check starts. It
 * moves to 2 once resources are present, or to 0 after a failed unzip, which also shows a toast.
 */
package com.solrino.room.createlive;

import com.solrino.base.bean.data.DataProtocol;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.room.R;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.download.SimpleDownLoadListener;
import com.solrino.virtualimage.download.SingleFaceResDownloadTask;

import java.util.ArrayList;

/**
 * 虚拟模型列表下载类
 */
public class VirtualLivePresenter extends BasePresenter<VirtualModelListView> {

    public void downloadModel(int position, DataSingleVirtualModel model) {
        SimpleDownLoadListener simpleDownLoadListener = new SimpleDownLoadListener() {
            @Override
            public void needDownload(boolean totalNeedDownload, boolean allOffline) {
                // Nothing needs downloading, so the model is ready at once: it is marked 2 and
                // pushed to the list.
                super.needDownload(totalNeedDownload, totalNeedDownload);
                if (!totalNeedDownload) {
                    model.setDownloadStatus(2);
                    getUI().updateVirtualModelList(position, model);
                }
            }

            @Override
            public void onTotalTaskUnzipResult(ArrayList<SingleFaceResDownloadTask> successList, ArrayList<SingleFaceResDownloadTask> failedList) {
                super.onTotalTaskUnzipResult(successList, failedList);
                // An empty failed list means every task unzipped; the view is told before this
                // model's status becomes 2.
                if (failedList.size() == 0) {
                    getUI().updateVirtualModelList(position, model);
                    model.setDownloadStatus(2);
                } else {
                    model.setDownloadStatus(0);
                    ToastUtils.showToastText(getContext().getString(R.string.virtual_model_download_error));
                }
            }
        };
        model.setDownloadStatus(1);
        int customType = model.getVirtualModelCustomerKFaceType();
        if (customType == 1) {
            //个人定制模型
            FaceResUtil.getInstance()
                    .checkCustomModelExistById(getUI().getPageName(), model.getPendantId(), simpleDownLoadListener, true);
        } else if (customType == 2) {
            DataProtocol dataProtocol = model.getDataProtocol();
            // A type-2 model without protocol or components starts no check, so its status stays
            // 1; types other than 1 and 2 behave the same.
            if (dataProtocol != null && dataProtocol.getComponents() != null) {
                FaceResUtil.getInstance().checkKFaceModelExist(getUI().getPageName(), dataProtocol, simpleDownLoadListener, true);
            }
        }
    }
}
