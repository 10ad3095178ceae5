/*
 * Sends the editor's content item to the server and reports back to the view. Both calls show the
 * waiting dialog and build a request from the novel id, chapter id and item. On a reply they
 * dismiss the dialog and pass the server's item on success, or null on failure, to onUpdateResult
 * or onCreateResult. Replies arriving after the activity is gone are dropped without touching the
 * view.
 */
package com.solrino.novel.write.story.contentedit;

import com.solrino.base.bean.data.DataRequestStoryContentBean;
import com.solrino.base.bean.data.DataStoryContentItemBean;
import com.solrino.base.bean.response.ResponseStoryContentItemInfo;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.network.NovelRequestManager;

public class StoryContentEditPresenter extends BasePresenter<StoryContentEditView> {

	/**
	 * 更新剧情内容
	 */
	public void submitContent(long novelId, long chapterId, boolean isInsert, DataStoryContentItemBean content) {
		getUI().showWaitingDialog();

		DataRequestStoryContentBean requestBean = DataRequestStoryContentBean.buildRequestBean(novelId, chapterId,
				content);
		// isInsert picks opt 1, otherwise opt 2; this request is sent with getStoryContentItemAlt,
		// while createContent uses getStoryContentItem and leaves opt unset.
		requestBean.setOpt(isInsert ? 1 : 2);
		NovelRequestManager.getInstance().getStoryContentItemAlt(
				StoryContentEditActivity.TAG, requestBean,
				new ResponseCallback<ResponseStoryContentItemInfo>() {

					@Override
					public void completed(ResponseStoryContentItemInfo response) {
						if (!isActivityExist()) {
							return;
						}
						// A non-success reply dismisses the waiting dialog and reports a failed
						// update through onUpdateResult.
						if (response.isSuccess()) {
							getUI().dismissWaitingDialogIfShowing();
							getUI().onUpdateResult(true, response.getData());
							return;
						}
						getUI().dismissWaitingDialogIfShowing();
						getUI().onUpdateResult(false, null);
					}

					@Override
					public void failure(Throwable e) {
						if (!isActivityExist()) {
							return;
						}
						getUI().dismissWaitingDialogIfShowing();
						getUI().onUpdateResult(false, null);
					}
				});
	}

	/**
	 * 创建剧情内容
	 */
	public void createContent(long novelId, long chapterId, DataStoryContentItemBean content) {
		getUI().showWaitingDialog();
		// The request is built the same way as in submitContent, but no opt value is set.
		DataRequestStoryContentBean requestBean = DataRequestStoryContentBean.buildRequestBean(novelId, chapterId,
				content);
		NovelRequestManager.getInstance()
				.getStoryContentItem(
						StoryContentEditActivity.TAG, requestBean,
						new ResponseCallback<ResponseStoryContentItemInfo>() {

							@Override
							public void completed(ResponseStoryContentItemInfo response) {
								if (!isActivityExist()) {
									return;
								}
								// As with submitContent, a non-success reply dismisses the waiting
								// dialog and reports a failed result.
								if (response.isSuccess()) {
									getUI().dismissWaitingDialogIfShowing();
									getUI().onCreateResult(true, response.getData());
									return;
								}
								getUI().dismissWaitingDialogIfShowing();
								getUI().onCreateResult(false, null);
							}

							@Override
							public void failure(Throwable e) {
								if (!isActivityExist()) {
									return;
								}
								getUI().dismissWaitingDialogIfShowing();
								getUI().onCreateResult(false, null);
							}
						});
	}
}
