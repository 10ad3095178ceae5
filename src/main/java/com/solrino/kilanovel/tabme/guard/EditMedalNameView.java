/*
 * One callback, made only after the server reports a successful rename.
 */
package com.solrino.kilanovel.tabme.guard;

import com.solrino.base.BaseView;

/**
 * The screen that renames a guard medal; told when the server has saved the name.
 */
public interface EditMedalNameView extends BaseView {
    void onSaveSuccess();
}
