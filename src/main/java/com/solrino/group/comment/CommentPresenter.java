/*
 * Presenter with no members of its own; everything comes from BasePresenter bound to BaseView.
 */
package com.solrino.group.comment;

import com.solrino.base.BaseView;
import com.solrino.base.mvp.BasePresenter;

public class CommentPresenter extends BasePresenter<BaseView> {

}
