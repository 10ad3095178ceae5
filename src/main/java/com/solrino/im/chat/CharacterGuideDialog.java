/*
 * A dialog fragment that prompts the user to set up characters from a private conversation. It
 * shows itself at most once per fragment manager, identified by its class-name tag. Clicks are
 * throttled to one per second. The add button reports an analytics event and opens character
 * settings, and any accepted click then removes the dialog.
 */
package com.solrino.im.chat;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.im.R;

public class CharacterGuideDialog extends BaseMVPDialogFragment implements View.OnClickListener {
    private final String source = "private_conversation";

    private static final String TAG = CharacterGuideDialog.class.getSimpleName();

    private long lastClickTime;
    /**
     * Clicks closer together than this, in milliseconds, are ignored.
     */
    private final long clickIntervalMs = 1000L;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.LibraryDialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view has been created, when the dialog and its window exist. The window
        // is dimmed to half, centered, and sized to its content.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setDimAmount(0.5f);
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.im_dialog_daily_guide, container, false);
        // Both the add button and the delete icon route to onClick.
        rootView.findViewById(R.id.tv_add_characters).setOnClickListener(this);
        rootView.findViewById(R.id.iv_delete).setOnClickListener(this);
        return rootView;
    }


    @Override
    protected BasePresenter createPresenter() {
        // The base class needs a presenter, so this returns an empty anonymous one.
        return new com.solrino.base.mvp.BasePresenter<BaseView>() {
        };
    }

    @Override
    public void onClick(View v) {
        // 防止快速重复点击
        if (System.currentTimeMillis() - lastClickTime < clickIntervalMs) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (v.getId() == R.id.tv_add_characters) {
            AnalyticsManager.getInstance()
                    .builder("produce", "click_private_popup_character_setting")
                    .setValue("1")
                    .setSource(source)
                    .report();
            ServiceHub.getInstance().getFrameworkService().launchCharacterSetting(getContext());
        }
        // Runs for both buttons, so even a click on the add button closes the guide after
        // launching settings.
        hideGuide(getFragmentManager());
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    public void showGuide(FragmentManager fm) {
        // Skips adding the dialog when any fragment with this tag is already present, which keeps
        // duplicates off the screen.
        if (fm.findFragmentByTag(TAG) != null) {
            return;
        }
        fm.beginTransaction().add(this, TAG).commit();
    }

    public void hideGuide(FragmentManager fm) {
        // Removes whichever fragment holds the tag, which need not be this instance.
        Fragment fragmentByTag = fm.findFragmentByTag(TAG);
        if (fragmentByTag != null) {
            fm.beginTransaction().remove(fragmentByTag).commit();
        }
    }
}
