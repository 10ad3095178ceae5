/*
 * Shows and edits the receiver name, phone and address of the logged-in user. onCreate sets up
 * three clickable rows and fills them from the session's UserCharacterResp. The stored phone is
 * decrypted first, with the common configuration's secret key when it has one and a fixed fallback
 * key otherwise. A row click opens CommonInputActivity with a request code and the row's current
 * value. onActivityResult sends the returned "result_data" string by request code into the
 * matching field and row. It then copies non-empty name and address into the session record,
 * creating that record if it is absent.
 */
package com.solrino.kilanovel.tabme.edit.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.tencent.bugly.crashreport.CrashReport;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.input.CommonInputActivity;
import com.solrino.base.input.InputConfig;
import com.solrino.kilanovel.R;
import com.solrino.base.view.UserInfoItemView;
import com.solrino.person.edit.input.EditAddressInput;
import com.solrino.person.edit.input.EditNameInput;
import com.solrino.person.edit.input.EditPhoneInput;
import com.solrino.kilanovel.user.login.session.LoginSession;
import com.solrino.library.utils.CryptoUtil;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 收货人信息填写类
 */
public class EditAddressActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG ="Android_EditAddressActivity";

    /**
     * Request codes handed to CommonInputActivity and matched again in onActivityResult to tell
     * which field a result belongs to, so the three must stay distinct.
     */
    private static final int REQUEST_NAME = 10;
    private static final int REQUEST_PHONE = 20;
    private static final int REQUEST_ADDRESS = 30;

    /**
     * Current values as shown in the rows; each is passed back to the input screen as its starting
     * text, so a second edit starts from the latest result; receivingPhone holds the decrypted
     * plain text.
     */
    private String receivingName;
    private String receivingPhone;
    private String receivingAddress;
    private UserInfoItemView nameView;
    private UserInfoItemView phoneView;
    private UserInfoItemView addressView;

    /**
     * Starts the screen with no extras, since every value is read from LoginSession.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, EditAddressActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);



        // The address_info row is only a titled header and gets no click listener, unlike the
        // three rows below.
        UserInfoItemView addressInfoItem = (UserInfoItemView) findViewById(R.id.address_info);
        nameView =(UserInfoItemView) findViewById(R.id.name);
        phoneView = (UserInfoItemView) findViewById(R.id.phone_number);
        addressView = (UserInfoItemView) findViewById(R.id.address);

        addressInfoItem.setTitle(R.string.user_info_address)
                .setTitleDrawable(R.drawable.edit_address);
        nameView.setTitle(R.string.user_address_name);

        phoneView.setTitle(R.string.user_address_phone);

        addressView.setTitle(R.string.user_address_detail);


        nameView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        addressView.setOnClickListener(this);

        // Without a login or a character record the rows keep only their titles and all three
        // fields stay null, so the input screens open with a null starting value.
        DataLogin dataLogin = LoginSession.getInstance().getDataLogin();
        if(dataLogin == null || dataLogin.getUserCharacterResp() == null){
            return;
        }

        UserCharacterResp character = dataLogin.getUserCharacterResp();
        receivingName = character.getReceivingName();
        receivingAddress = character.getReceivingAddr();
        // Empty name or address skips setValue, leaving the row without a value.
        if (!TextUtils.isEmpty(receivingName)){
            nameView.setValue(receivingName);
        }
        if (!TextUtils.isEmpty(character.getReceivingCellPhone())) {
            // The session keeps the phone encrypted; decryption uses the configuration key when it
            // is non-null and non-empty, otherwise the fallback key below.
            try {
                DataCommonConfiguration dataCommonConfiguration =  LoginSession.getInstance().getCommonConfiguration();
                String phoneKey = null;
                if(dataCommonConfiguration != null && !TextUtils.isEmpty(dataCommonConfiguration.getSecretKey())) {
                    phoneKey = dataCommonConfiguration.getSecretKey();
                }else {
                    // fallback key when the configuration has none
                    phoneKey = "YOUR_FALLBACK_SECRET_KEY";
                }

                receivingPhone = CryptoUtil.decrypt(character.getReceivingCellPhone(), phoneKey);
                phoneView.setValue(receivingPhone);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
        if (!TextUtils.isEmpty(receivingAddress)){
            addressView.setValue(receivingAddress);
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.name:{
                String nameFragment = EditNameInput.class.getName();
                // Opens the shared input screen with EditNameInput's class name, REQUEST_NAME, the
                // row title and the current name; the reply comes back under REQUEST_NAME.
                CommonInputActivity.startForResult(this, new InputConfig(nameFragment, REQUEST_NAME,
                        getString(R.string.user_address_name), receivingName, 10));
                break;
            }
            case R.id.phone_number:{

                String phoneFragment = EditPhoneInput.class.getName();
                InputConfig phoneInput =   new InputConfig(phoneFragment, REQUEST_PHONE,
                        getString(R.string.user_address_phone), receivingPhone, 11);
                // Only the phone input gets a phone-number keyboard; the name and address configs
                // keep InputConfig's default input type.
                phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
                CommonInputActivity.startForResult(this, phoneInput);

                break;
            }
            case R.id.address:{

                String addressFragment = EditAddressInput.class.getName();
                CommonInputActivity.startForResult(this, new InputConfig(addressFragment, REQUEST_ADDRESS,
                        getString(R.string.user_address_detail), receivingAddress, 50));
                break;
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed input leaves every field and row as it was.
        if(resultCode != RESULT_OK){
            return;
        }
        // The returned text is read under the "result_data" key, which has to match the key the
        // input screen writes; a missing value is ignored.
        String value = data.getStringExtra("result_data");
        if (value == null){
            return;
        }

        switch (requestCode) {
            case REQUEST_NAME: {
                receivingName = value;
                nameView.setValue(receivingName);
                break;
            }
            case REQUEST_PHONE: {
                receivingPhone = value;
                phoneView.setValue(receivingPhone);
                break;
            }
            case REQUEST_ADDRESS: {
                receivingAddress = value;
                addressView.setValue(receivingAddress);
                break;
            }
        }
        // Mirrors the edits into the in-memory session record. Only name and address are copied,
        // and only when non-empty, so an empty result keeps the older session value; with no login
        // the rows still show the new values.
        DataLogin dataLogin = LoginSession.getInstance().getDataLogin();
        if (dataLogin == null)
            return;

        UserCharacterResp userCharacterResp = dataLogin.getUserCharacterResp();
        // A user with no character record yet gets a new one here, so the first edit has an object
        // to write into.
        if (userCharacterResp == null) {
            userCharacterResp = new UserCharacterResp();
            dataLogin.setUserCharacterResp(userCharacterResp);
        }
        if (!TextUtils.isEmpty(receivingName))
            userCharacterResp.setReceivingName(receivingName);

        if (!TextUtils.isEmpty(receivingAddress))
            userCharacterResp.setReceivingAddr(receivingAddress);
    }
}
