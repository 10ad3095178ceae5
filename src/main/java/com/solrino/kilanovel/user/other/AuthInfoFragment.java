/*
 * Shows the signed-in account's bound phone, third-party login nickname and registered name, phone
 * and ID number, and starts account logout from the same screen. onCreateView binds the views,
 * hooks up the logout control and requests the auth data. The reply flows through handleAuthInfo
 * into showAuthInfo, which fills each field or a placeholder. Tapping logout asks the server for
 * the user's source, and handleLogoutSource then either opens a web page or shows a dialog. The
 * logoutInProgress flag is shared between logout and its callbacks, so only one source check runs
 * at a time.
 */
package com.solrino.kilanovel.user.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataAuthInfo;
import com.solrino.base.bean.data.DataCheckUserSource;
import com.solrino.base.bean.response.ResponseAuthInfo;
import com.solrino.base.bean.response.ResponseCheckUserSource;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.view.CommonDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.common.WebNavigator;
import com.solrino.kilanovel.user.login.BindPhoneNumberActivity;
import com.solrino.library.view.DebouncedClickListener;

public class AuthInfoFragment extends BaseFragment {
    private TextView bindPhoneView;
    private TextView thirdNicknameView;
    private TextView authNameView;
    private TextView idNumView;
    private TextView authPhoneView;
    private TextView logoutView;

    /**
     * Set when a source check is sent and cleared in its callbacks; while it is set, further
     * logout taps are ignored.
     */
    private boolean logoutInProgress;

    private final int type = 1;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_account_authinfo, container, false);

        // The view fields must be assigned before the listener is attached and before the request,
        // because the reply writes into them.
        initViews(root);
        setLogoutClickListener();
        loadAuthInfo();

        return root;
    }

    private void loadAuthInfo() {
        // The request is tagged with the page name. A failure is ignored, so the fields keep their
        // layout text.
        NetworkManager.getInstance().getAuthInfo(getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleAuthInfo((ResponseAuthInfo) data);
            }

            @Override
            public void failure(Throwable error) {
            }

            public void handleAuthInfo(ResponseAuthInfo resp) {
                // A reply without data leaves the screen as laid out.
                if (resp == null || resp.getData() == null) {
                    return;
                }
                showAuthInfo(resp.getData());
            }
        });
    }

    private void initViews(View root) {
        bindPhoneView = root.findViewById(R.id.tv_bind_phone);
        thirdNicknameView = root.findViewById(R.id.tv_third_login_nickname);
        authNameView = root.findViewById(R.id.tv_auth_name);
        idNumView = root.findViewById(R.id.tv_idnum);
        authPhoneView = root.findViewById(R.id.tv_auth_phone_num);
        logoutView = root.findViewById(R.id.tv_account_logout);
    }

    private void setLogoutClickListener() {
        // DebouncedClickListener filters rapid repeat taps, in addition to the logoutInProgress
        // guard.
        logoutView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                logout();
            }
        });
    }

    private void showAuthInfo(final DataAuthInfo authInfo) {
        // The reply can arrive after the fragment is gone, and then views and resources are not
        // touched.
        if (isDestoryed() || isDetached()) {
            return;
        }

        // Only codes 1, 4 and 8 set a left icon on the nickname view; any other code leaves its
        // drawable as it is.
        switch (authInfo.getSource()) {
            case 1: {
                //weibo
                thirdNicknameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_weibo_login, 0, 0, 0);
            }
            break;
            case 4: {
                //qq
                thirdNicknameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_qq_login, 0, 0, 0);
            }
            break;
            case 8: {
                //weixin
                thirdNicknameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_wechat_login, 0, 0, 0);
            }
            break;
        }

        // A present phone is shown in the muted color. Otherwise a highlighted prompt opens the
        // bind-phone screen with the value 1, which is the request code that onActivityResult
        // checks.
        if (!TextUtils.isEmpty(authInfo.getCellphone())) {
            bindPhoneView.setTextColor(getResources().getColor(R.color.color_FF9B9898));
            bindPhoneView.setText(authInfo.getCellphone());
        } else {
            bindPhoneView.setTextColor(getResources().getColor(R.color.color_FF8383));
            bindPhoneView.setText(R.string.click_bind_phone);
            bindPhoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BindPhoneNumberActivity.start(getActivity(), 1, false);
                }
            });
        }

        // Each remaining field falls back to the same placeholder string when its value is null or
        // empty.
        if (!TextUtils.isEmpty(authInfo.getThirdNickname())) {
            thirdNicknameView.setText(authInfo.getThirdNickname());
        } else {
            thirdNicknameView.setText(R.string.wu);
        }

        if (!TextUtils.isEmpty(authInfo.getRegRealName())) {
            authNameView.setText(authInfo.getRegRealName());
        } else {
            authNameView.setText(R.string.wu);
        }

        if (!TextUtils.isEmpty(authInfo.getRegCellphone())) {
            authPhoneView.setText(authInfo.getRegCellphone());
        } else {
            authPhoneView.setText(R.string.wu);
        }

        if (!TextUtils.isEmpty(authInfo.getRegId())) {
            idNumView.setText(authInfo.getRegId());
        } else {
            idNumView.setText(R.string.wu);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the bind-phone screen reloads, so the new phone replaces
        // the prompt.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadAuthInfo();
        }
    }

    public void logout() {
        // A second tap while a check is pending returns at once.
        if (logoutInProgress) {
            return;
        }
        logoutInProgress = true;
        NetworkManager.getInstance().checkUserSource(getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleSourceResponse((ResponseCheckUserSource) data);
            }

            @Override
            public void failure(Throwable error) {
                // When the fragment is gone, the flag is left as it is and nothing else happens.
                if (isDestoryed() || isDetached()) {
                    return;
                }
                logoutInProgress = false;
            }

            public void handleSourceResponse(ResponseCheckUserSource resp) {
                if (isDestoryed() || isDetached()) {
                    return;
                }
                // The flag is cleared before the null check, so a null reply still lets the user
                // tap again.
                logoutInProgress = false;
                if (null == resp) {
                    return;
                }
                DataCheckUserSource data = resp.getData();
                handleLogoutSource(data);

            }
        });
    }

    private void handleLogoutSource(DataCheckUserSource source) {
        if (source == null) {
            return;
        }

        // App users are sent to a web page whose host depends on AppManager's test-environment
        // switch; all other users get a single-button dialog.
        if (source.isAppUser()) {
            String url;
            if (AppManager.getInstance().isTestEnv()) {
                url = "http://test.app.example/node/views/ForApp/novellogout";
            } else {
                url = "https://app.example/node/views/ForApp/novellogout";
            }
            WebNavigator.openUrl(getContext(), url);
        } else {
            String tip = getContext().getString(R.string.account_logout_prompt);
            // Server-supplied text wins, and a null or empty text falls back to the built-in
            // prompt.
            String msg = TextUtils.isEmpty(source.getText()) ? tip : source.getText();
            new CommonDialog(getContext()).hideTitle().setMessage(msg).setSingleButton().show();
        }
    }


    @Override
    public String getCurrentPageId() {
        return getPageName();
    }
}
