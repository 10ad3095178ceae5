/*
 * Entry points that open RadioStreamActivity once the server's status check allows it. The three
 * start methods fill in comeFrom and autoPlay and send the request through requestRadioStatus.
 * startRadioIfAllowed and startRadioOfType skip the check and open directly when offline. Status
 * STATUS_NONE or STATUS_ALLOWED counts as playable. Any other status shows the server message, and
 * STATUS_LIMITED also notifies the listener. Request failures and unsuccessful or empty responses
 * end silently.
 */
package com.solrino.radio.play.launch;

import android.content.Context;

import com.solrino.base.bean.data.DataRadioStatus;
import com.solrino.base.bean.response.ResponseRadioStatus;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.network.NetworkUtils2;
import com.solrino.radio.R;
import com.solrino.radio.listener.RadioPlayListener;
import com.solrino.radio.play.RadioStreamActivity;

/**
 * 电台节目启动器
 */
public class RadioLauncher {

    /**
     * Server status codes: NONE and ALLOWED open the player, LIMITED triggers the listener's
     * onPlay before the toast.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_ALLOWED = 11100;
    public static final int STATUS_LIMITED = 11101;

    /**
     * 启动播放器
     *
     * @param context    上下文
     * @param from       页面
     * @param dramaId    电台ID
     * @param snapshotId 快照ID
     * @param listener   状态变更监听
     */
    public static void startRadio(Context context, String from, long dramaId, long snapshotId,
                                  RadioPlayListener listener) {
        // Uses comeFrom 0 and autoPlay false. When offline, the helper shows the connect-network
        // toast instead of opening the player.
        requestRadioStatus(context, from, dramaId, snapshotId, 0, false, listener);
    }

    /**
     * 有网络时判断状态可以播放之后再进入播放页
     */
    public static void startRadioIfAllowed(Context context, String from, long dramaId, long setId,
                                           RadioPlayListener listener) {
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            // Offline, the player opens without a status check, with comeFrom 1 and autoPlay
            // false.
            RadioStreamActivity.start(context, dramaId, 1, setId, false);
            return;
        }
        requestRadioStatus(context, from, dramaId, setId, 1, false, listener);
    }

    /**
     * 进入播放页，并设置进入来源
     */
    public static void startRadioOfType(Context context, String from, long dramaId, long setId, int comeFrom,
                                        RadioPlayListener listener) {
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            // Offline, the player opens without a status check, with the caller's comeFrom and
            // autoPlay true.
            RadioStreamActivity.start(context, dramaId, comeFrom, setId, true);
            return;
        }
        requestRadioStatus(context, from, dramaId, setId, comeFrom, true, listener);
    }

    private static void requestRadioStatus(Context context, String from, long dramaId, long snapshotId, int comeFrom,
                                           boolean autoPlay, RadioPlayListener listener) {
        // Non-positive ids end the call silently; for example, dramaId 0 gives no toast and no
        // request.
        if (dramaId <= 0 || snapshotId <= 0) {
            return;
        }

        if (!NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtils.showToast(context.getString(R.string.radio_toast_connect_network));
            return;
        }

        NetworkManager.getInstance().getRadioStatus(from, dramaId, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onStatusReceived((ResponseRadioStatus) object);
            }

            @Override
            public void failure(Throwable cause) {
            }

            public void onStatusReceived(ResponseRadioStatus response) {
                if (null == response || !response.isSuccess()) {
                    return;
                }

                DataRadioStatus data = response.getData();
                if (data == null) {
                    return;
                }

                int status = data.getStatus();
                String msg = data.getMessage();
                // Playable: the activity is started first, then the listener's onPause is called.
                if (status == STATUS_NONE || status == STATUS_ALLOWED) {
                    RadioStreamActivity.start(context, dramaId, comeFrom, snapshotId, autoPlay);
                    if (listener != null) {
                        listener.onPause();
                    }
                } else {
                    if (status == STATUS_LIMITED) {
                        if (listener != null) {
                            listener.onPlay();
                        }
                    }

                    // Any non-playable status shows the server's message; only STATUS_LIMITED also
                    // calls onPlay first.
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    /**
     * 状态可以播放时优先回调监听，没有监听时才进入播放页
     */
    public static void requestRadioStatusWithListener(Context context, String from, long dramaId, long snapshotId,
                                                      int comeFrom, boolean autoPlay, RadioPlayListener radioPlayListener) {
        if (dramaId <= 0 || snapshotId <= 0) {
            return;
        }

        if (!NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtils.showToast(context.getString(R.string.radio_toast_connect_network));
            return;
        }

        NetworkManager.getInstance().getRadioStatus(from, dramaId, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                onStatusReceived((ResponseRadioStatus) object);
            }

            @Override
            public void failure(Throwable cause) {
            }

            public void onStatusReceived(ResponseRadioStatus response) {
                if (null == response || !response.isSuccess()) {
                    return;
                }

                DataRadioStatus data = response.getData();
                if (data == null) {
                    return;
                }

                int status = data.getStatus();
                String msg = data.getMessage();
                // Unlike requestRadioStatus, a present listener replaces opening the player: only
                // onPause is called, and the activity starts only when there is no listener.
                if (status == STATUS_NONE || status == STATUS_ALLOWED) {
                    if (radioPlayListener != null) {
                        radioPlayListener.onPause();
                    } else {
                        RadioStreamActivity.start(context, dramaId, comeFrom, snapshotId, autoPlay);
                    }
                } else {
                    if (status == STATUS_LIMITED) {
                        if (radioPlayListener != null) {
                            radioPlayListener.onPlay();
                        }
                    }

                    ToastUtils.showToast(msg);
                }
            }
        });
    }

}
