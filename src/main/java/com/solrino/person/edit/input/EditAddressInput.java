/*
 * Refuses a null or blank street address with a toast, otherwise sends a UserCharacterResp holding
 * only the address through saveCharacter.
 */
package com.solrino.person.edit.input;

import android.text.TextUtils;

import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.input.BaseInputPresenter;
import com.solrino.person.R;

/**
 * The street address of the shipping address, saved in the user's character on the server and
 * then handed back to the address page. A blank address is refused.
 */
public class EditAddressInput extends BaseInputPresenter {

    @Override
    protected void submit(String text) {
        // Text of only spaces counts as blank; accepted text is saved without trimming.
        if (text == null || TextUtils.isEmpty(text.trim())) {
            getUI().dismissWaitingDialogIfShowing();
            showToast(R.string.error_describe_daily);
            return;
        }
        UserCharacterResp character = new UserCharacterResp();
        character.setReceivingAddr(text);
        saveCharacter(character);
    }
}
