/*
 * Runs the Wi-Fi music import dialog. On view creation it looks for a non-loopback IPv4 address.
 * If Wi-Fi is connected and an address exists, it shows that address as an http URL and starts
 * WebService; otherwise it shows a failure state. A broadcast receiver, registered with the view
 * and unregistered in onDestroy alongside stopping the service, switches the dialog to an upload
 * result when a file path arrives and posts DownloadFinishedEvent so the music list reloads.
 * attachTo and removeFrom add and remove the dialog by FRAGMENT_TAG.
 */
package com.solrino.room.music.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.event.DownloadFinishedEvent;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.view.CommonDialog;
import com.solrino.room.R;

import de.greenrobot.event.EventBus;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class MusicWifiManagerFragment extends BaseMVPDialogFragment implements View.OnClickListener {
    /**
     * Identifies the dialog in the activity's fragment manager; attachTo replaces any fragment
     * already under this tag.
     */
    public static final String FRAGMENT_TAG = "music_manage_wifi";

    private TextView statusText;
    private TextView descText;
    private TextView ipText;
    private TextView warnText;
    private TextView bottomButton;
    private ImageView statusImage;

    private View wifiStatusLayout;
    //上传结果
    private View uploadResultLayout;
    private TextView uploadNameText;
    private TextView uploadIpText;
    /**
     * Null when disconnected. It decides both the URLs shown and whether closing asks for
     * confirmation.
     */
    private String currentIp;

    private String ipRegex = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
            "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
            "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
            "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView getUI() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialogBlack);
    }


    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_wifimanager, null);
        bindViews(contentView);
        // Status is computed once per view creation and may start the service. The upload receiver
        // is registered right after and unregistered in onDestroy. That pairing must hold, because
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        refreshStatus();
        // 注册服务端上传接收广播
        registerUploadReceiver();

        return contentView;
    }

    @Override
    protected boolean isNeedWindowAnimation() {
        return false;
    }

    private void bindViews(View view) {
        statusText = (TextView) view.findViewById(R.id.wifimanger_connect_statu_text);
        descText = (TextView) view.findViewById(R.id.wifimanger_info_desc);
        ipText = (TextView) view.findViewById(R.id.wifimanger_info_ip);
        warnText = (TextView) view.findViewById(R.id.wifimanger_info_warn);
        bottomButton = (TextView) view.findViewById(R.id.wifimanger_bottom_click);
        statusImage = (ImageView) view.findViewById(R.id.wifimanger_connect_statu_image);

        wifiStatusLayout = view.findViewById(R.id.wifimanger_wifistatus);
        uploadResultLayout = view.findViewById(R.id.wifimanger_upload_result);
        uploadNameText = (TextView) view.findViewById(R.id.wifimanger_upload_name_content);
        uploadIpText = (TextView) view.findViewById(R.id.wifimanger_upload_ip);

        bottomButton.setOnClickListener(this);
        // Touches outside the dialog do not close it, so the bottom button's exit path is the
        // usual way out.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public String getSourcePageId() {
        return null;
    }

    private void refreshStatus() {
        boolean wifiConnected = com.solrino.library.utils.display.DensityUtils.isWifiConnected(getContext());
        String ip = getLocalIpAddress();
        Logger.debug(FRAGMENT_TAG, "ip  " + ip);
        // Both a non-empty address and a Wi-Fi connection are required, since the address may
        // belong to another interface such as mobile data.
        if (!TextUtils.isEmpty(ip) && wifiConnected) {
            showConnectionState(ip);
            startMusicService();
        } else {
            showConnectionState(null);
        }
    }

    /**
     * Stores ip in currentIp before updating views, so a null or empty ip leaves the dialog in the
     * disconnected state.
     */
    private void showConnectionState(String ip) {
        currentIp = ip;
        wifiStatusLayout.setVisibility(View.VISIBLE);
        uploadResultLayout.setVisibility(View.GONE);

        if (TextUtils.isEmpty(ip)) {
            statusText.setText(getText(R.string.wifimanager_disconnected));
            descText.setText(getText(R.string.wifimanager_disconnected_desc));
            // INVISIBLE keeps the space of the IP line in the layout.
            ipText.setVisibility(View.INVISIBLE);
            warnText.setText(getText(R.string.wifimanager_check_faild));
            statusImage.setImageResource(R.drawable.pic_wificonnect_fail);
        } else {
            statusText.setText(getText(R.string.wifimanager_connected));
            descText.setText(getText(R.string.wifimanager_connected_desc));
            ipText.setVisibility(View.VISIBLE);
            showUrl(ipText, currentIp);

            warnText.setText(getText(R.string.wifimanager_connected_warn));
            statusImage.setImageResource(R.drawable.pic_wificonnect);
        }
    }

    /**
     * Switches to the result panel and reuses currentIp for the URL shown there.
     */
    private void showUploadResult(String name) {
        wifiStatusLayout.setVisibility(View.GONE);
        uploadResultLayout.setVisibility(View.VISIBLE);
        uploadNameText.setText(name);
        showUrl(uploadIpText, currentIp);
    }

    private void showUrl(TextView textView, String url) {
        // Wraps the address as an http URL with port 1233 and a trailing slash.
        textView.setText("http://" + url + ":1233/");
    }

    protected MusicWifiPresenter newPresenter() {
        return new MusicWifiPresenter();
    }

    @Override
    public void onClick(View view) {
        showExitConfirm();
    }

    private void showExitConfirm() {
        // currentIp is set only on the branch that started WebService, so with no address the
        // dialog closes without asking.
        if (TextUtils.isEmpty(currentIp)) {
            removeFrom(getActivity());
            return;
        }

        Context context = getContext();
        String title = context.getString(R.string.wifimanager_exit_confirm);
        CommonDialog dialog = new CommonDialog(context);
        dialog.applyDefaultStyle()
                .setContent(title)
                .setConfirmText(R.string.common_confirm)
                .setCancelText(R.string.common_cancel);
        dialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                removeFrom(getActivity());
            }
        });
        dialog.show();
    }

    /**
     * Started only from refreshStatus when connected. The stopService call in onDestroy has no
     * effect if the service never started.
     */
    private void startMusicService() {
        Logger.debug(FRAGMENT_TAG, "startMusicService");
        Intent intent = new Intent(getContext(), WebService.class);
        getContext().startService(intent);
    }

    private void stopMusicService() {
        Logger.debug(FRAGMENT_TAG, "stopMusicService");
        Intent intent = new Intent(getContext(), WebService.class);
        getContext().stopService(intent);
    }

    /**
     * Walks every interface and returns the first IPv4 address that is not loopback, passing over
     * IPv6 addresses. Returns null when none is found or when enumeration throws.
     */
    private String getLocalIpAddress() {
        String ipAddress = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    String ip = inetAddress.getHostAddress();
                    if (!inetAddress.isLoopbackAddress() &&
                            (inetAddress instanceof Inet4Address)) {

                        ipAddress = ip.toString();
                        return ipAddress;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ipAddress;
    }

    @Override
    public void onDestroy() {
        // Stopping the service and unregistering here ties both to the fragment's lifetime rather
        // than to the dialog's view.
        super.onDestroy();
        stopMusicService();
        unregisterUploadReceiver();
    }

    /**
     * Removes any fragment already under FRAGMENT_TAG in the same transaction before adding this
     * one, so repeated taps leave a single dialog. commitAllowingStateLoss lets this run after the
     * activity has saved its state, at the cost of the change not being restored.
     */
    public void attachTo(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment savedWifiFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (savedWifiFragment != null) {
            transaction.remove(savedWifiFragment);
        }

        transaction.add(this, FRAGMENT_TAG);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Removes whatever fragment holds FRAGMENT_TAG, which need not be this instance; a null
     * activity is ignored.
     */
    public void removeFrom(FragmentActivity activity) {
        Logger.debug(FRAGMENT_TAG, "removeFragment");
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            Fragment savedWifiFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
            if (savedWifiFragment != null) {
                transaction.remove(savedWifiFragment);
            }

            transaction.commitAllowingStateLoss();
        }
    }

    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(FRAGMENT_TAG, "FILE_UPLPAD_ACITON_ADD  ");
            // Intents without an action are ignored.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            } else if ("action.com.uxinlive.file.add".equals(intent.getAction())) {
                String path = intent.getStringExtra("action.com.uxinlive.file.add");
                // Only paths ending in ".mp3" update the dialog; other paths return before the
                // list refresh is posted.
                if (TextUtils.isEmpty(path) || !path.endsWith(".mp3")) {
                    return;
                }

                // The name is the text after the last slash, so "/a/b/song.mp3" gives "song.mp3".
                // With no slash, lastIndexOf returns -1 and the whole path is used.
                int pos = path.lastIndexOf("/");
                String name = path.substring(pos + 1, path.length());
                // After this, DownloadFinishedEvent is posted, and BgMusicAddFragment reloads its
                // list 1000 ms later.
                showUploadResult(name);
            }
            // 刷新歌曲列表
            EventBus.getDefault().post(new DownloadFinishedEvent());
        }
    };

    /**
     * 注册服务端上传接收广播
     */
    private void registerUploadReceiver() {
        Logger.debug(FRAGMENT_TAG, "registerReceiver  ");
        IntentFilter filter = new IntentFilter();
        // The filter accepts only this action, the same string that onReceive checks and uses as
        // the extra key.
        filter.addAction("action.com.uxinlive.file.add");
        getContext().registerReceiver(uploadReceiver, filter);
    }

    private void unregisterUploadReceiver() {
        Logger.debug(FRAGMENT_TAG, "unregisterReceiver  ");
        getContext().unregisterReceiver(uploadReceiver);
    }
}
