/*
 * Opens the shared input page with request code 42, a limit of 60 and the stored introduction
 * filled in; the text typed there becomes an UpdateUserInfoData holding only the introduction,
 * which UserInfoInput then sends and stores.
 */
package com.solrino.person.edit.helper;

import android.app.Activity;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.UpdateUserInfoData;
import com.solrino.base.input.CommonInputActivity;
import com.solrino.base.input.InputParams;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

/**
 * Edits the user's signature (introduction) in the input page and saves it to the server.
 */
public class EditSignHelper extends UserInfoInput {

    static final int REQUEST_CODE = 42;
    static final int MAX_LENGTH = 60;

    public static void open(Activity activity) {
        DataLogin user = ServiceHub.getInstance().getAccountService().getUserInfo();
        // The class name is passed to the input page; with no stored user null is passed as the
        // starting text.
        CommonInputActivity.start(activity, new InputParams(EditSignHelper.class.getName(), REQUEST_CODE,
                activity.getString(R.string.user_info_sign), user != null ? user.getIntroduction() : null, MAX_LENGTH));
    }

    @Override
    protected UpdateUserInfoData toUpdate(String text) {
        UpdateUserInfoData data = new UpdateUserInfoData();
        data.setIntroduction(text);
        return data;
    }
}
