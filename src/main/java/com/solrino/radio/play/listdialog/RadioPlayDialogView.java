/*
 * Lets the presenter tell the dialog to reload its history page.
 */
package com.solrino.radio.play.listdialog;

import com.solrino.base.BaseView;

interface RadioPlayDialogView extends BaseView {
    void refreshHistory();
}
