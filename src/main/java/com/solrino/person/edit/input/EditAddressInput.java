package com.solrino.person.edit.input;

import android.text.TextUtils;

import com.solrino.base.input.BaseInputPresenter;
import com.solrino.person.R;

/**
 * The street address of the shipping address; handed back to the address page, which keeps it.
 * A blank address is refused.
 */
public class EditAddressInput extends BaseInputPresenter {

    @Override
    protected void submit(String text) {
        if (text == null || TextUtils.isEmpty(text.trim())) {
            getUI().dismissWaitingDialogIfShowing();
            showToast(R.string.error_describe_daily);
            return;
        }
        super.submit(text);
    }
}
