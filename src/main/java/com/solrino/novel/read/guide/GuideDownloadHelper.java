/*
 * Shows dialogs that promote a separate app, whose package name comes from a string resource, and
 * either opens it through a deep link or manages a download of its APK. Each dialog inflates the
 * same layout and sets its own message text. The confirm button on either dialog reports a click
 * event and calls openOrDownloadKilaApp. The write dialog's cancel button also moves the user on
 * to a writing screen. Every dialog show and confirm click is reported through reportEvent, with
 * the caller's source string as the event category.
 */
package com.solrino.novel.read.guide;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.app.CommonService;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.AudioUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.novel.R;
import com.solrino.novel.write.story.chapter.StoryChapterActivity;
import com.solrino.novel.write.story.create.StoryCreateActivity;

import java.net.URLDecoder;

/**
 * 下载对方App的工具类
 */
public class GuideDownloadHelper {

    /**
     * Log tag for the debug lines written by openOrDownloadKilaApp.
     */
    private static final String TAG = "GuideDownloadKilaNovelHelp";

    /**
     * Builds a two-button dialog. Confirm reports "write_popdl_click" and opens or downloads the
     * app. Cancel carries on with writing: StoryCreateActivity for the publish entrance, otherwise
     * StoryChapterActivity for novelId. A null context returns without showing anything.
     */
    public static void showWriteGuideDialog(final Context context, final String source, final long
            novelId) {
        if (context == null) {
            return;
        }

        final CommonDialog commonDialog = new CommonDialog(context, 1);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_download_novel_app, null);

        TextView tvMessage = (TextView) view.findViewById(R.id.tv_dialog_message);
        tvMessage.setText(context.getResources().getString(R.string.write_guide));
        // Overrides the layout's alignment so the message reads left-aligned and vertically
        // centred.
        tvMessage.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        // The -1 and -2 passed to setCustomView equal ViewGroup.LayoutParams MATCH_PARENT and
        // WRAP_CONTENT, so the content fills the width and wraps its height.
        commonDialog.setCustomView(view, -1, -2).hideTitle().setContentPadding(0).setCancelText(context.getResources()
                .getString(R.string
                        .btn_cancle_download_kila_youdu_app)).setConfirmText(context.getResources().getString(R
                .string.btn_download_kila_youdu_app)).setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                // The label separates click events ("1") from show events ("7") that share the
                // same event category.
                reportEvent("write_popdl_click", source, "1");
                openOrDownloadKilaApp(context);
            }
        }).setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View view) {
                // This compares text, not references. Any string equal to "publish_entrance",
                // whether a literal or built at runtime, takes the create branch. Other sources
                // fall through to StoryChapterActivity.
                if ("publish_entrance".equals(source)) {
                    StoryCreateActivity.start(context);
                } else {
                    StoryChapterActivity.launch(context, novelId);
                }
            }
        });
        commonDialog.show();
        // The show event is reported once per call, right after show().
        reportEvent("write_popdl_show", source, "7");
    }

    /**
     * Same flow as showWriteGuideDialog, but hideCancelButton leaves only the confirm button, so
     * there is no follow-on navigation. Only a read show event and, on confirm, a read click event
     * are reported.
     */
    public static void showReadGuideDialog(final Context context, final String source) {
        if (context == null) {
            return;
        }
        final CommonDialog commonDialog = new CommonDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_download_novel_app, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_dialog_message);
        tvMessage.setText(context.getResources().getString(R.string
                .tv_msg_guide_user_to_kilanovel));
        tvMessage.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        commonDialog.setCustomView(view, -1, -2).hideTitle().hideCancelButton().setContentPadding(0)
                .setConfirmText(context.getResources().getString(R.string
                .btn_download_kila_youdu_app)).setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                reportEvent("read_popdl_click", source, "1");
                openOrDownloadKilaApp(context);
            }
        });
        commonDialog.show();
        reportEvent("read_popdl_show", source, "7");
    }

    /**
     * When the package is not installed, the download state of one fixed APK URL decides the
     * action. If it is downloading, a toast is shown. If it is not yet downloaded, a download
     * starts. If it is already downloaded, nothing further happens here. When the package is
     * installed, the decoded deep link from DeepLinkBuilder is opened with ACTION_VIEW.
     */
    public static void openOrDownloadKilaApp(Context context) {
        if (context == null) {
            return;
        }
        if (!AudioUtils.isAppInstalled(context, context.getResources().getString(R.string
                .kila_youdu_package_name))) {
            CommonService commonService = ServiceHub.getInstance().getCommonService();
            // Without a CommonService the download state cannot be checked, so the call ends
            // silently.
            if (commonService == null) {
                return;
            }
            boolean hasDownloaded = commonService.isDownloaded("https://download.example/apk/KilaNovel_Publish_KLDL_50.apk");
            boolean isDownLoading = commonService.isDownloading("https://download.example/apk/KilaNovel_Publish_KLDL_50.apk");
            Logger.debug(TAG, " isDownLoading: " + isDownLoading + " hasDownloaded: " +
                    hasDownloaded);
            // This is checked before hasDownloaded, so a download in progress only shows the toast
            // and never triggers a second startDownload.
            if (isDownLoading) {
                ToastUtils.showToast(context.getString(R.string.download_downLoading));
                return;
            }
            if (!hasDownloaded) {
                commonService.startDownload(context.getResources().getString(R.string
                        .kila_youdu_app_name), "https://download.example/apk/KilaNovel_Publish_KLDL_50.apk");
            }
        } else {
            try {
                // The builder's URL is percent-decoded as UTF-8 before parsing, so escaped
                // characters in it become literal URI text.
                String buildSchemeUrl = URLDecoder.decode(DeepLinkBuilder.buildSchemeUrl(),
                        "UTF-8");
                if (buildSchemeUrl != null) {
                    Uri uri = Uri.parse(buildSchemeUrl);
                    // A string with no scheme is not launched, so no intent is sent for relative
                    // or malformed links.
                    if (!TextUtils.isEmpty(uri.getScheme())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // NEW_TASK lets startActivity work when the context is not an Activity,
                        // such as an application context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            } catch (Throwable e) {
                // Any failure while decoding or launching, including no installed activity for the
                // URI, is logged at debug level and swallowed, so the dialog click never crashes.
                Logger.debug(TAG, "KilaNovelApkOpenFailed: " + e.getMessage());
            }
        }
    }


    /**
     * Sends one analytics event under the "default" group. The event key names the action, the
     * category carries the caller's source, and the label is the given code.
     */
    private static void reportEvent(String eventKey, String eventCategory, String eventLabel) {
        AnalyticsManager.getInstance().builder("default", eventKey)
                .setCategory(eventCategory).setLabel(eventLabel).report();
    }

}
