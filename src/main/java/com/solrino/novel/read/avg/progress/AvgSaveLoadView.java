/*
 * Screen operations the presenter calls: mode setup, the empty state, the slot list with its VIP
 * flag, and returning a chosen slot.
 */
package com.solrino.novel.read.avg.progress;

import com.solrino.base.BaseView;
import com.solrino.novel.network.data.DataAvgProgress;

import java.util.List;

public interface AvgSaveLoadView extends BaseView {

	void setEmptyVisible(boolean isVisible);

	void showProgressList(List<DataAvgProgress> progressList, boolean isVip);

	void showMode(int save);

	void finishWithResult(int serialNum, long novelId, long chapterId);
}
