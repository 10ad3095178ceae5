/*
 * Opens the shared input page with request code 41, a limit of 16 and the stored nickname filled
 * in; the text typed there becomes an UpdateUserInfoData holding only the nickname, which
 * UserInfoInput then sends and stores.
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
 * Edits the user's nickname in the input page and saves it to the server.
 */
public class EditNicknameHelper extends UserInfoInput {

    static final int REQUEST_CODE = 41;
    static final int MAX_LENGTH = 16;

    public static void open(Activity activity) {
        DataLogin user = ServiceHub.getInstance().getAccountService().getUserInfo();
        // The class name is passed to the input page; with no stored user null is passed as the
        // starting text.
        CommonInputActivity.start(activity, new InputParams(EditNicknameHelper.class.getName(), REQUEST_CODE,
                activity.getString(R.string.user_info_nickname), user != null ? user.getNickname() : null, MAX_LENGTH));
    }

    @Override
    protected UpdateUserInfoData toUpdate(String text) {
        UpdateUserInfoData data = new UpdateUserInfoData();
        data.setNickname(text);
        return data;
    }
}
