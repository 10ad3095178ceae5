/*
 * Presenter with no members of its own, created by FragmentColumnInfo.
 */
package com.solrino.kilanovel.column;

import com.solrino.base.mvp.BasePresenter;

public class ColumnInfoPresenter extends BasePresenter {
}
