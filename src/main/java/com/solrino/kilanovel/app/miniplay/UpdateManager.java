/*
 * Asks the server whether a newer client build exists, shows an optional or forced update dialog,
 * downloads the APK and hands it to the system installer. checkUpdateWithCallback and
 * checkForcedUpdate both call ApiManager.checkClientUpdate. Their response handlers route to
 * handleUpdateResult or showUgcUpdateDialog, and confirm buttons call downloadApk, whose success
 * calls installApk. All state is static: each check overwrites mCallback, and every later handler
 * or button reads whatever callback is current. In silent mode, completion is reported through the
 * callback instead of a toast.
 */
package com.solrino.kilanovel.app.miniplay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.bean.data.DataClientUpdate;
import com.solrino.base.bean.response.ResponseClientUpdate;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.log.Logger;
import com.solrino.base.network.ApiManager;
import com.solrino.base.network.NetworkCallback;
import com.solrino.base.network.download.DownloadManager;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.utils.AudioUtils;
import com.solrino.base.utils.FileProviderUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.library.view.HostPickerDialog;

import java.io.File;

public class UpdateManager {
    /**
     * Sent as the app code on every update query.
     */
    private static final String appCode = "kila_novel_android";
    private static boolean checkingUpdate;
    /**
     * Shared by all check flows and replaced on each check call. A dialog still open from an
     * earlier check reports to the newest callback when clicked.
     */
    private static UpdateCallback mCallback;

    /**
     * Called when an update flow is over and the caller may continue.
     */
    public interface UpdateCallback {
        void onFinished();
    }

    public static boolean isChecking() {
        return checkingUpdate;
    }

    /**
     * Same as checkUpdateWithCallback, but with a callback that does nothing.
     */
    public static void checkUpdate(boolean autoCheck, boolean silent, Context context, String tag) {
        checkUpdateWithCallback(autoCheck, silent, context, tag, new UpdateCallback() {
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * autoCheck is sent as 1 or 0 and also takes part in the hide rule below. silent chooses
     * between a toast and the callback on each outcome.
     */
    public static void checkUpdateWithCallback(final boolean autoCheck, final boolean silent, final Context context, final String tag, final UpdateCallback callback) {
        mCallback = callback;
        int versionCode = AudioUtils.getVersionCode(AppManager.getInstance().getContext());
        ApiManager.getInstance().checkClientUpdate(autoCheck ? 1 : 0, versionCode, appCode, tag, new NetworkCallback() {
            @Override
            public void completed(Object responseClientUpdate) {
                handleResponse((ResponseClientUpdate) responseClientUpdate);
            }

            // In non-silent mode, a failure shows a toast but never calls the callback.
            @Override
            public void failure(Throwable throwable) {
                if (!silent) {
                    ToastUtils.showToast(AppManager.getInstance().getString(R.string.user_no_data_ex));
                } else {
                    UpdateManager.mCallback.onFinished();
                }
            }

            // response is dereferenced without a null check, so a null response throws here.
            public void handleResponse(ResponseClientUpdate response) {
                DataClientUpdate data = response.getData();
                if (data == null) {
                    if (!silent) {
                        ToastUtils.showToast(AppManager.getInstance().getString(R.string.user_no_data_ex));
                    } else {
                        UpdateManager.mCallback.onFinished();
                    }
                } else if (data.getForceUpdate() != 1 || !autoCheck || !data.isHide()) {
                    UpdateManager.handleUpdateResult(data, silent, context);
                    // The download URL is stored whenever a result is handled, even when
                    // forceUpdate is 0.
                    AppConstants.cachedVersion = data.getDownloadUrl();
                }
            }
        });
    }

    /**
     * forceUpdate 0 means no update, 1 shows the optional dialog and 2 shows the forced dialog.
     * Any other value does nothing and never calls the callback.
     */
    private static void handleUpdateResult(DataClientUpdate data, boolean silent, Context context) {
        int forceUpdate = data.getForceUpdate();
        if (forceUpdate == 0) {
            notifyNoUpdate(data, silent);
        } else if (forceUpdate == 1) {
            showOptionalUpdateDialog(data, silent, context);
        } else if (forceUpdate != 2) {
        } else {
            showForcedUpdateDialog(data, silent, context);
        }
    }

    /**
     * In silent mode the callback fires; otherwise only a toast is shown.
     */
    private static void notifyNoUpdate(DataClientUpdate data, boolean silent) {
        if (silent) {
            mCallback.onFinished();
        } else {
            ToastUtils.showToast(AppManager.getInstance().getString(R.string.no_new_version));
        }
    }

    /**
     * The dialog cannot be cancelled with Back. Both buttons dismiss it and call the callback only
     * in silent mode. If the context is not a running Activity, nothing is shown and the callback
     * never fires.
     */
    private static void showOptionalUpdateDialog(final DataClientUpdate data, final boolean silent, final Context context) {
        final HostPickerDialog dialog = new HostPickerDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_check_update, null);
        ((TextView) view.findViewById(R.id.tv_update_title)).setText(data.getTitle());
        ((TextView) view.findViewById(R.id.tv_update_desc)).setText(data.getDescription());
        dialog.setContentLayout(view);
        dialog.setCancelable(false);
        dialog.setPrimaryButton(context.getString(R.string.setting_update_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                UpdateManager.downloadApk(data.getDownloadUrl(), data.getMd5());
                dialog.dismiss();
                if (silent) {
                    mCallback.onFinished();
                }
            }
        });
        dialog.setSecondaryButton(context.getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                dialog.dismiss();
                if (silent) {
                    mCallback.onFinished();
                }
            }
        });
        if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The silent flag is ignored, and no path here calls the callback.
     */
    private static void showForcedUpdateDialog(final DataClientUpdate data, boolean silent, Context context) {
        final HostPickerDialog dialog = new HostPickerDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_check_update, null);
        ((TextView) view.findViewById(R.id.tv_update_title)).setText(data.getTitle());
        ((TextView) view.findViewById(R.id.tv_update_desc)).setText(data.getDescription());
        dialog.setContentLayout(view);
        // Back and outside touches are both blocked, so the user cannot leave the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // This is the only button, and it starts a download without dismissing, so the dialog
        // stays up. Each tap starts another download.
        dialog.setSecondaryButton(context.getString(R.string.setting_update_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                UpdateManager.downloadApk(data.getDownloadUrl(), data.getMd5());
            }
        });
        if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Shows a "downloading" toast and saves the APK under a new name, then installs it on success.
     * Errors while downloading only show a failure toast.
     */
    public static void downloadApk(String apkUrl, String md5) {
        Logger.debug("CheckUpdateManager", "apkUrl:" + apkUrl);
        Logger.debug("CheckUpdateManager", "md5:" + md5);
        try {
            ToastUtils.showToast(AppManager.getInstance().getString(R.string.down_load_ing));
            // Gives a path like <downloadDir>/update_<millis>.apk, so repeated downloads never
            // overwrite each other.
            final String apkPath = PathConfig.getDownloadDir() + "/update_" + System.currentTimeMillis() + ".apk";
            DownloadManager.getInstance().download(apkUrl, apkPath, new DownloadManager.DownloadListener() {
                @Override
                public void onSuccess() {
                    UpdateManager.installApk(apkPath, AppManager.getInstance().getContext());
                }

                @Override
                public boolean onStart(long total) {
                    return true;
                }

                @Override
                public void onProgress(long current, long total) {
                }

                @Override
                public void onFailure(String error) {
                    ToastUtils.showToast(AppManager.getInstance().getString(R.string.down_load_fail));
                }
            });
        } catch (Throwable throwable) {
            Logger.error("CheckUpdateManager", "download throwable:", throwable);
        }
    }

    /**
     * Opens the downloaded file with a VIEW intent using the APK MIME type and a FileProvider URI.
     */
    private static void installApk(String fileDir, Context context) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // NEW_TASK is required because onSuccess passes the application context, not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(fileDir);
        Uri uri = FileProviderUtils.getUriForFile(AppManager.getInstance().getContext(), file);
        // The test is strictly greater than N, so API level N itself does not get the read-grant
        // flag.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Each matching activity is granted read and write access to the URI. startActivity sits
        // inside the loop, so it runs once per match and never when no installer matches.
        for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            context.grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivity(intent);
        }
    }

    /**
     * Always sends 1 as the auto-check value. Unlike checkUpdateWithCallback, the callback fires
     * on failure and on a missing result too, each time after a toast.
     */
    public static void checkForcedUpdate(final Context context, String tag, UpdateCallback callback) {
        mCallback = callback;
        int versionCode = AudioUtils.getVersionCode(AppManager.getInstance().getContext());
        ApiManager instance = ApiManager.getInstance();
        instance.checkClientUpdate(1, versionCode, appCode, tag, new NetworkCallback() {
            @Override
            public void completed(Object responseClientUpdate) {
                handleResponse((ResponseClientUpdate) responseClientUpdate);
            }

            @Override
            public void failure(Throwable throwable) {
                ToastUtils.showToast(AppManager.getInstance().getString(R.string.user_no_data_ex));
                UpdateManager.mCallback.onFinished();
            }

            public void handleResponse(ResponseClientUpdate response) {
                DataClientUpdate data = response.getData();
                if (data == null) {
                    ToastUtils.showToast(AppManager.getInstance().getString(R.string.user_no_data_ex));
                    UpdateManager.mCallback.onFinished();
                } else if (data.getForceUpdate() == 1) {
                    UpdateManager.showUgcUpdateDialog(data, context);
                    AppConstants.cachedVersion = data.getDownloadUrl();
                } else {
                    UpdateManager.mCallback.onFinished();
                }
            }
        });
    }

    /**
     * A plain Dialog with the customDialog style. Both buttons dismiss it and always call the
     * callback, whatever the silent setting. When the context is not a running Activity, the
     * dialog is not shown and the callback never fires.
     */
    private static void showUgcUpdateDialog(final DataClientUpdate data, final Context context) {
        final Dialog dialog = new Dialog(context, R.style.customDialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_check_ugc_update, null);
        inflate.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateManager.downloadApk(data.getDownloadUrl(), data.getMd5());
                dialog.dismiss();
                UpdateManager.mCallback.onFinished();
            }
        });
        inflate.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                UpdateManager.mCallback.onFinished();
            }
        });
        dialog.setContentView(inflate);
        dialog.setCancelable(false);
        if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }
}
