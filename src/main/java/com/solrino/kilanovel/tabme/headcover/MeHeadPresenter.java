package com.solrino.kilanovel.tabme.headcover;

import com.solrino.base.BaseView;
import com.solrino.base.mvp.BasePresenter;

/**
 * The presenter of the "me" tab's head pages; the pages do their own loading.
 */
public class MeHeadPresenter extends BasePresenter<BaseView> {
}
