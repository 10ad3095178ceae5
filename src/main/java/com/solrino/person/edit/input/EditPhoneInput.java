/*
 * Checks the number is exactly 11 digits, then encrypts it with the address page's key and sends
 * it alone in a UserCharacterResp through saveCharacter.
 */
package com.solrino.person.edit.input;

import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.input.BaseInputPresenter;
import com.solrino.library.utils.CryptoUtils;
import com.solrino.person.R;
import com.solrino.person.edit.address.EditAddressActivity;

/**
 * The receiver's mobile number of the shipping address, saved encrypted in the user's character on
 * the server and then handed back to the address page. Anything but 11 digits is refused.
 */
public class EditPhoneInput extends BaseInputPresenter {

    static final int PHONE_LENGTH = 11;

    @Override
    protected void submit(String text) {
        // The whole text must match: "12345678901" passes, while 10 digits, a leading "+" or
        // spaces fail.
        if (text == null || !text.matches("\\d{" + PHONE_LENGTH + "}")) {
            getUI().dismissWaitingDialogIfShowing();
            showToast(R.string.person_phone_invalid);
            return;
        }
        UserCharacterResp character = new UserCharacterResp();
        character.setReceivingCellPhone(CryptoUtils.encrypt(text, EditAddressActivity.phoneKey()));
        saveCharacter(character);
    }
}
