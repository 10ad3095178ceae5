/*
 * Lets the user view and edit the receiving name, phone and address kept in the cached login data.
 * onCreate fills the three rows from that cache, decrypting the phone with phoneKey(). A tap on a
 * row opens CommonInputActivity with InputParams naming the input class, a request code and the
 * current value. onActivityResult takes the returned text and updates the field and its row. It
 * then writes every non-empty field back into the cached user data, encrypting the phone again
 * with the same key.
 */
package com.solrino.person.edit.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.solrino.base.BaseActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.input.CommonInputActivity;
import com.solrino.base.input.InputParams;
import com.solrino.base.view.UserInfoItemView;
import com.solrino.library.utils.CryptoUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.edit.input.EditAddressInput;
import com.solrino.person.edit.input.EditNameInput;
import com.solrino.person.edit.input.EditPhoneInput;

/**
 * 编辑收货地址
 */

public class EditAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 编辑收货地址: each row opens CommonInputActivity, whose input saves the field to the server,
     * and writes the result back to the cached login data.
     */
    public static final String TAG = "Android_EditAddressActivity";

    private UserInfoItemView nameItem;
    private UserInfoItemView phoneItem;
    private UserInfoItemView addressItem;
    /**
     * Current values shown in the rows; receiverPhone holds the decrypted number, and each value
     * is also the starting text passed to its editor.
     */
    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;

    /**
     * These request codes tell onActivityResult which field the returned text belongs to.
     */
    private final static int REQUEST_NAME = 10;
    private final static int REQUEST_PHONE = 20;
    private final static int REQUEST_ADDRESS = 30;

    public static void start(Context context) {
        Intent intent = new Intent(context, EditAddressActivity.class);
        context.startActivity(intent);
    }

    /**
     * The key the receiving phone is encrypted with, here and where it is saved: the common
     * configuration's secret key, or a default when it gives none.
     */
    public static String phoneKey() {
        DataCommonConfiguration dataCommonConfiguration = ServiceHub.getInstance().getCommonService().getCommonConfiguration();
        String key = "YOUR_DEFAULT_SECRET_KEY";
        if (dataCommonConfiguration != null && !TextUtils.isEmpty(dataCommonConfiguration.getSecretKey())) {
            key = dataCommonConfiguration.getSecretKey();
        }
        return key;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);

        // The address_info row is only a section header with a title and icon, and it gets no
        // click listener.
        UserInfoItemView addressInfo = (UserInfoItemView) findViewById(R.id.address_info);
        nameItem = (UserInfoItemView) findViewById(R.id.name);
        phoneItem = (UserInfoItemView) findViewById(R.id.phone_number);
        addressItem = (UserInfoItemView) findViewById(R.id.address);

        addressInfo.setTitle(R.string.user_info_address).setIcon(R.drawable.edit_address);
        nameItem.setTitle(R.string.user_address_name);
        phoneItem.setTitle(R.string.user_address_phone);
        addressItem.setTitle(R.string.user_address_detail);

        nameItem.setOnClickListener(this);
        phoneItem.setOnClickListener(this);
        addressItem.setOnClickListener(this);

        DataLogin loginData = ServiceHub.getInstance().getAccountService().getLoginData();
        if (loginData != null && loginData.getUserCharacterResp() != null) {
            UserCharacterResp userInfoData = loginData.getUserCharacterResp();
            receiverName = userInfoData.getReceivingName();
            receiverAddress = userInfoData.getReceivingAddr();
            // An empty cached value leaves the row's content as the layout sets it.
            if (!TextUtils.isEmpty(receiverName)) {
                nameItem.setContent(receiverName);
            }
            if (!TextUtils.isEmpty(userInfoData.getReceivingCellPhone())) {
                // If decryption fails, the error goes to handleException; receiverPhone stays
                // null, so the phone editor opens with no starting value.
                try {
                    receiverPhone = CryptoUtils.decrypt((userInfoData.getReceivingCellPhone()), phoneKey());
                    phoneItem.setContent(receiverPhone);
                } catch (Exception e) {
                    ServiceHub.getInstance().getCommonService().handleException(e);
                }
            }
            if (!TextUtils.isEmpty(receiverAddress)) {
                addressItem.setContent(receiverAddress);
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.name) {
            // Each row sends the name of its input class as the flag, along with its request code,
            // its title and the current value.
            String flag = EditNameInput.class.getName();
            CommonInputActivity.start(this, new InputParams(flag, REQUEST_NAME, getString(R.string.user_address_name), receiverName, 10));

        } else if (id == R.id.phone_number) {
            String flag = EditPhoneInput.class.getName();
            InputParams params = new InputParams(flag, REQUEST_PHONE, getString(R.string.user_address_phone), receiverPhone, 11);
            // The phone editor opens with the phone keypad.
            params.setInputType(InputType.TYPE_CLASS_PHONE);
            CommonInputActivity.start(this, params);
        } else if (id == R.id.address) {
            String flag = EditAddressInput.class.getName();
            CommonInputActivity.start(this, new InputParams(flag, REQUEST_ADDRESS, getString(R.string.user_address_detail), receiverAddress, 50));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result changes nothing, and an OK result without result_data returns before the
        // cache is touched.
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result_data");
            if (result == null) {
                return;
            }
            // An OK result under any other request code skips the switch but still reaches the
            // cache write below, which rewrites the current values.
            switch (requestCode) {
                case REQUEST_NAME:
                    receiverName = result;
                    nameItem.setContent(receiverName);
                    break;
                case REQUEST_PHONE:
                    receiverPhone = result;
                    phoneItem.setContent(receiverPhone);
                    break;
                case REQUEST_ADDRESS:
                    receiverAddress = result;
                    addressItem.setContent(receiverAddress);
                    break;
            }
            // All three fields are written, not just the edited one, so the cache matches what the
            // rows show.
            DataLogin loginData = ServiceHub.getInstance().getAccountService().getLoginData();
            if (loginData != null) {
                UserCharacterResp userInfoData = loginData.getUserCharacterResp();
                // When the cache has login data but no user data yet, a new UserCharacterResp is
                // attached so the edit is kept.
                if (userInfoData == null) {
                    userInfoData = new UserCharacterResp();
                    loginData.setUserCharacterResp(userInfoData);
                }
                // Empty values are skipped, so an empty result cannot clear a field that is
                // already stored.
                if (!TextUtils.isEmpty(receiverName)) {
                    userInfoData.setReceivingName(receiverName);
                }
                if (!TextUtils.isEmpty(receiverPhone)) {
                    try {
                        // Encrypted with the same key as onCreate, so the stored value decrypts on
                        // the next visit.
                        userInfoData.setReceivingCellPhone(CryptoUtils.encrypt(receiverPhone, phoneKey()));
                    } catch (Exception e) {
                        ServiceHub.getInstance().getCommonService().handleException(e);
                    }
                }
                if (!TextUtils.isEmpty(receiverAddress)) {
                    userInfoData.setReceivingAddr(receiverAddress);
                }
            }
        }
    }
}
