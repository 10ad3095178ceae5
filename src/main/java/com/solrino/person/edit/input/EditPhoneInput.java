package com.solrino.person.edit.input;

import com.solrino.base.input.BaseInputPresenter;
import com.solrino.person.R;

/**
 * The receiver's mobile number of the shipping address; handed back to the address page, which
 * keeps it. Anything but 11 digits is refused.
 */
public class EditPhoneInput extends BaseInputPresenter {

    static final int PHONE_LENGTH = 11;

    @Override
    protected void submit(String text) {
        if (text == null || !text.matches("\\d{" + PHONE_LENGTH + "}")) {
            getUI().dismissWaitingDialogIfShowing();
            showToast(R.string.person_phone_invalid);
            return;
        }
        super.submit(text);
    }
}
