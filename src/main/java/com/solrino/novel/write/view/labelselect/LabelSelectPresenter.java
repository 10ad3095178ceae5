/*
 * Requests the selectable labels for a novel type and hands them to the view through
 * onLabelsLoaded.
 */
package com.solrino.novel.write.view.labelselect;

import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.response.ResponseNovelCategoryLabelList;

public class LabelSelectPresenter extends BasePresenter<LabelSelectView> {

    public void fetchLabels(int novelType) {
        NovelRequestManager.getInstance().getCategoryLabelList(novelType, "Android_StoryInfoActivity", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                handleResponse((ResponseNovelCategoryLabelList)object);
            }

            @Override
            public void failure(Throwable e) {

            }

            public void handleResponse(ResponseNovelCategoryLabelList data){
                // The view is called only when the response is non-null, reports success, carries
                // data and isActivityExist() returns true; in any other case, and on failure, the
                // view keeps its current labels.
                if (data != null && data.isSuccess() && data.getData() != null && isActivityExist()){
                    getUI().onLabelsLoaded(data.getData(), novelType);
                }
            }
        });
    }
}
