/*
 * Debug screen that shows build, device and server details, lets the user switch the server host,
 * trigger a log upload and open a local log file. onClick routes each button by view id. A log
 * upload is allowed at most once per ten minutes, using a timestamp kept in shared preferences.
 * Opening a log runs in steps: list the plain files in the log directory, let the user pick one in
 * a single-choice dialog, hand it to an external viewer through openLogFile, and if that throws,
 * load its text into the on-screen scroll view instead.
 */
package com.solrino.kilanovel.tablive.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gl.softphone.UGoManager;
import com.solrino.base.BaseActivity;
import com.solrino.base.log.Logger;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.api.ApiConfig;
import com.solrino.kilanovel.app.log.report.LogUploader;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.TimeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.uxijk.media.player.IjkMediaPlayer;

/**
 * Description:  该页面用于切换网络环境、上传及查看日志
 */
public class LogAndApiOperationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Also passed to getUploadInfo as the request tag.
     */
    public static final String TAG = "Android_LogAndApiOperationActivity";

    private TextView logContentView;
    private TextView packageInfoView;
    private ScrollView logScrollView;

    /**
     * Rebuilt on every open-log click, so each index matches an item position in the dialog that
     * is built from it.
     */
    private List<String> logFileNames = new ArrayList<>();
    /**
     * Written by the dialog's item listener and read by its confirm listener to pick the file
     * name.
     */
    private int selectedIndex;
    /**
     * Kept as a field because the button listeners are created before create() returns and need it
     * to dismiss the dialog.
     */
    private AlertDialog logFileDialog;

    /**
     * Holds the time of the last upload request in milliseconds from TimeUtils.getCurrentTime; 0
     * means no upload has been recorded yet.
     */
    private final String uploadLogTimeKey = "upload_log_time_tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_api_addr_switch);
        findViewById(R.id.bt_force_upload_log).setOnClickListener(this);
        findViewById(R.id.bt_change_host).setOnClickListener(this);
        findViewById(R.id.bt_open_log).setOnClickListener(this);
        logContentView = ((TextView) findViewById(R.id.tv_log_content));
        packageInfoView = ((TextView) findViewById(R.id.tv_package_info));
        logScrollView = ((ScrollView) findViewById(R.id.sv_log));
        // The format string takes eight arguments in this order: version name, version code,
        // device id, base URL, the UGo version, the Ijk player version, the literal "1" and the
        // device model; a throwaway IjkMediaPlayer is created only to read its version.
        packageInfoView.setText(
                String.format(getString(R.string.project_package_info),
                        DensityUtils.getVersionName(this),
                        DensityUtils.getVersionCode(this),
                        DeviceUtils.getDeviceId(this),
                        ApiConfig.getBaseUrl(),
                        UGoManager.getInstance().pub_UGoGetVersion(),
                        new IjkMediaPlayer().getversion(),
                        "1",
                        DeviceUtils.getDeviceModel(this)
                ));

        // This is null when the screen was opened through start(), which sets no data.
        String dataString = getIntent().getDataString();
        Logger.debug(getClass().getSimpleName(), dataString);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, LogAndApiOperationActivity.class));
    }

    @Override
    public String getPageName() {
        return super.getPageName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_change_host:
                ServerHostConfig.showHostSwitcher(this);
                break;
            case R.id.bt_env_reset:
                ServerHostConfig.resetHostOverrides(this);
                ToastUtils.showToast("重置成功");
                break;
            // Traced example: with a stored time of 1,000,000 and a current time of 1,500,000, the
            // gap of 500,000 is within 600,000, so the toast shows and nothing is sent. The new
            // time is saved before the request, so a request that later fails still starts a new
            // ten-minute wait.
            case R.id.bt_force_upload_log: {
                // at most one upload every ten minutes
                if (((Long) SpUtils.get(this, uploadLogTimeKey, 0L)) != 0L &&
                        TimeUtils.getCurrentTime() -
                                (Long) SpUtils.get(this, uploadLogTimeKey, 0L) <= 10 * 60 * 1000) {
                    ToastUtils.showToast("请不要频繁地提交log");
                    return;
                }
                SpUtils.put(this, uploadLogTimeKey, TimeUtils.getCurrentTime());

                // On success the response is cast to ResponseUploadInfo, and its data is handed to
                // a new LogUploader.
                NetworkManager.getInstance().getUploadInfo(3, TAG, new ResponseCallback() {
                    @Override
                    public void failure(Throwable error) {

                    }

                    @Override
                    public void completed(Object responseData) {
                        handleUploadInfo((ResponseUploadInfo) responseData);
                    }

                    private void handleUploadInfo(ResponseUploadInfo responseData) {
                        LogUploader uploader = new LogUploader();
                        uploader.uploadLogs(responseData.getData());
                    }
                });
            }
            break;
            case R.id.bt_open_log: {
                // The list stays empty when the log path is a file, or when listFiles returns null
                // because the directory is missing or unreadable; subdirectories are skipped.
                File logRootPath = new File(PathConfig.getLogDir());
                logFileNames.clear();
                if (!logRootPath.isFile()) {
                    File[] logFileList = logRootPath.listFiles();
                    if (logFileList != null) {
                        for (File childPath : logFileList) {
                            if (childPath.isFile()) {
                                logFileNames.add(childPath.getName());
                            }
                        }
                    }
                }

                // With no log files, no dialog is shown and the click does nothing visible.
                if (logFileNames.isEmpty()) {
                    break;
                }

                // Item 0 is shown as checked, so selectedIndex starts at 0 until an item is
                // clicked.
                selectedIndex = 0;
                // Item 0 is pre-checked, and the item listener only records the tapped position;
                // the file is opened only when the positive button is pressed.
                logFileDialog = new AlertDialog.Builder(this).setTitle("选择文件").setIcon(
                        android.R.drawable.ic_dialog_alert).setSingleChoiceItems(logFileNames.toArray(
                        new String[logFileNames.size()]), 0,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                selectedIndex = which;
                            }
                        }).setPositiveButton(getString(R.string.common_confirm),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The full path is rebuilt from the log directory and the stored
                                // name rather than keeping File objects.
                                File selectLog = new File(
                                        PathConfig.getLogDir()
                                                + "/"
                                                + logFileNames.get(
                                                selectedIndex));
                                openLogFile(selectLog);
                                logFileDialog.dismiss();
                            }
                        }).setNegativeButton(getString(R.string.common_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                logFileDialog.dismiss();
                            }
                        }).create();
                logFileDialog.show();
            }
            break;

            default:
                break;
        }
    }

    /**
     * Takes the text after the last dot of the absolute path, lowercased, and looks up its MIME
     * type; for example "/logs/app.LOG" gives ".log" and then "log". When no type is known, the
     * type for "txt" is used instead. A path with no dot returns without doing anything.
     */
    private void openLogFile(File file) {
        try {
            String filePath = file.getAbsolutePath();
            int index = filePath.lastIndexOf(".");
            if (index < 0) {
                return;
            }

            String postfix = filePath.substring(index, filePath.length()).toLowerCase();
            postfix = postfix.substring(1, postfix.length());
            MimeTypeMap map = MimeTypeMap.getSingleton();
            String type = map.getMimeTypeFromExtension(postfix);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file),
                    TextUtils.isEmpty(type) ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                            "txt") : type);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast("打开文件异常,本地打开:" + e.toString());
            showLogFileContent(file);
        }
    }

    /**
     * Reads the whole file line by line, appending "\n" after each line, puts the text into the
     * log view and makes the scroll view visible. On a read error the stack trace is printed and
     * the view is left unchanged; the reader is closed in finally whether or not reading
     * succeeded.
     */
    private void showLogFileContent(File file) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String text;
            while ((text = reader.readLine()) != null) {
                sb.append(text).append("\n");
            }
            logContentView.setText(sb.toString());
            if (logScrollView.getVisibility() != View.VISIBLE) {
                logScrollView.setVisibility(View.VISIBLE);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
