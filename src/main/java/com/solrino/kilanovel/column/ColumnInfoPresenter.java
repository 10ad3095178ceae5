package com.solrino.kilanovel.column;

import com.solrino.base.mvp.BaseMVPPresenter;

/**
 * Has no behaviour of its own; FragmentColumnInfo creates it only to satisfy the MVP base.
 */
public class ColumnInfoPresenter extends BaseMVPPresenter {
}
