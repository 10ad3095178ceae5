/*
 * Shows one chapter's long picture under a title bar, with a row of share buttons and a button
 * that saves the picture to the image save directory. createArguments packs the share data, a
 * local path that may point to a cached file, the chapter id and the title. initData shows the
 * local file if it exists; otherwise it downloads the share URL into the image cache directory and
 * displays it on the view's thread. imgLocalPath is shared state: the download rewrites it, and
 * both sharing and saving read it. Share results arrive as bus events between register in initData
 * and unregister in onDestroy, and each is shown as a toast.
 */
package com.solrino.novel.read.page;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.largeimage.LargeImageView;
import com.largeimage.source.FileImageSource;
import com.squareup.otto.Subscribe;
import com.solrino.base.BaseFragment;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLongPicShare;
import com.solrino.base.permission.ActivityPermissionHelper;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.permission.PermissionCallback;
import com.solrino.base.event.bus.BusProvider;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.network.download.DownloadManager;
import com.solrino.base.share.ShareContent;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.ShareButton;
import com.solrino.library.utils.common.FileUtils;
import com.solrino.library.view.TitleBar;
import com.solrino.novel.R;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * Description: 长图预览界面
 */
public class LongPicFragment extends BaseFragment {

    private static final String TAG = "LongPicFragment";

    private TitleBar titleBar;
    private LargeImageView longPicView;
    private ShareButton wechatShareButton;
    private ShareButton weiboShareButton;
    private ShareButton wechatTimelineShareButton;
    private ShareButton qqShareButton;
    private ShareButton qqZoneShareButton;
    private ShareButton phoneShareButton;
    /**
     * Null or without a long picture URL means initData returns early and no image is shown.
     */
    private DataLongPicShare shareData;
    /**
     * Starts as the argument value and is replaced by the cache path when a download is needed.
     */
    private String imgLocalPath;
    private long chapterId;

    /**
     * These keys must match the ones initData reads: "longPicShare", "imgLocalPath", "chapterId"
     * and "title".
     */
    public static Bundle createArguments(
            DataLongPicShare shareData,
            String imgLocalPath,
            long chapterId,
            String chapterName) {
        Bundle args = new Bundle();
        args.putSerializable("longPicShare", shareData);
        args.putString("imgLocalPath", imgLocalPath);
        args.putLong("chapterId", chapterId);
        args.putString("title", chapterName);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.long_pic_preview_and_share, container, false);
        // bindViews must come first, because initData writes the title and may set the image on
        // the bound views.
        bindViews(view);
        initData();
        bindShareButtons();
        return view;
    }

    private void bindShareButtons() {
        phoneShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving runs only from the granted callback.
                ActivityPermissionHelper.getInstance().requestPermission(new SoftReference<Activity>(getActivity()), true, new PermissionCallback() {
                    @Override
                    public void granted() {
                        saveLongPic();
                    }
                });
            }
        });
        weiboShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each social button passes its own type code, 1 to 5, and otherwise shares the
                // same content.
                ShareContent shareContent = buildShareData(1);
                ServiceHub.getInstance().getShareService().shareWithContent(getActivity(), shareContent);
            }
        });

        wechatShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareContent shareContent = buildShareData(2);
                ServiceHub.getInstance().getShareService().shareWithContent(getActivity(), shareContent);
            }
        });

        wechatTimelineShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareContent shareContent = buildShareData(3);
                ServiceHub.getInstance().getShareService().shareWithContent(getActivity(), shareContent);
            }
        });

        qqShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareContent shareContent = buildShareData(4);
                ServiceHub.getInstance().getShareService().shareWithContent(getActivity(), shareContent);
            }
        });

        qqZoneShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareContent shareContent = buildShareData(5);
                ServiceHub.getInstance().getShareService().shareWithContent(getActivity(), shareContent);
            }
        });
    }

    private ShareContent buildShareData(int shareType) {
        // The content is built at click time from shareType, the fixed value "4", the page tag
        // "Android_LongPicFragment" and chapterId, then takes the current imgLocalPath and the
        // copywriting text from shareData.
        return ShareContent.ShareContentBuilder.create(shareType, "4", "Android_" + TAG, chapterId)
                .setImagePath(imgLocalPath)
                .setWeiboCopyWriter(shareData.getWeiboCopyWriter())
                .build();
    }


    private void initData() {
        // Paired with the unregister in onDestroy, so onShareEvent receives results only while the
        // fragment lives.
        BusProvider.getInstance().register(this);
        Bundle arguments = getArguments();
        shareData = (DataLongPicShare) arguments.getSerializable("longPicShare");
        imgLocalPath = arguments.getString("imgLocalPath");
        chapterId = arguments.getLong("chapterId");
        String chapterName = arguments.getString("title");
        // The title bar text is replaced only when a non-empty chapter name was passed.
        if (!TextUtils.isEmpty(chapterName)) {
            titleBar.setTiteTextView(chapterName);
        }

        // Without share data or a URL, the method stops here after the title step, and
        // imgLocalPath keeps its argument value.
        if (shareData == null || TextUtils.isEmpty(shareData.getShareLongPicUrl())) {
            return;
        }
        // A cached copy that still exists on disk is shown directly, with no network call.
        if (!TextUtils.isEmpty(imgLocalPath) && new File(imgLocalPath).exists()) {
            showLongPic(imgLocalPath);
        } else {
            String longPicUrl = shareData.getShareLongPicUrl();
            // The file name is taken from between the last slash and the last "?":
            // ".../p/long.png?v=2" gives "long.png". With no "?", endIndex is -1, which is below
            // startIndex, so the rest of the string is used.
            int startIndex = longPicUrl.lastIndexOf("/");
            int endIndex = longPicUrl.lastIndexOf("?");
            String imgName;
            if (endIndex < startIndex) {
                imgName = longPicUrl.substring(startIndex + 1);
            } else
                imgName = longPicUrl.substring(startIndex + 1, endIndex);
            // Overwrites the field so that later saves and shares use this cache path.
            imgLocalPath = PathConfig.getImageCacheDir() + File.separator + imgName;
            DownloadManager.getInstance().download(longPicUrl, imgLocalPath, new DownloadManager.DownloadListener() {
                @Override
                public void onSuccess() {
                    // Posting through longPicView runs the display on the view's thread after the
                    // file is complete.
                    longPicView.post(new Runnable() {
                        @Override
                        public void run() {
                            showLongPic(imgLocalPath);
                        }
                    });
                }

                @Override
                public void onProgress(long currentSize, long totalSize) {

                }

                @Override
                public boolean onStart(long totalSize) {
                    return true;
                }

                @Override
                public void onFailure(String error) {
                    longPicView.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.pic_load_failed);
                        }
                    });
                }
            });

        }
    }

    /**
     * Loads from the file path into the large image view, which handles pictures taller than the
     * screen.
     */
    private void showLongPic(String imgLocalPath) {
        longPicView.setImage(new FileImageSource(imgLocalPath));
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so that no share event reaches the fragment after
        // destruction.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    private void bindViews(View view) {
        titleBar = view.findViewById(R.id.tb_title_bar);
        longPicView = view.findViewById(R.id.iv_long_pic);
        phoneShareButton = view.findViewById(R.id.social_share_sb_phone);
        weiboShareButton = view.findViewById(R.id.social_share_sb_weibo);
        wechatShareButton = view.findViewById(R.id.social_share_sb_wechat);
        wechatTimelineShareButton = view.findViewById(R.id.social_share_sb_wechat_timeline);
        qqShareButton = view.findViewById(R.id.social_share_sb_qq);
        qqZoneShareButton = view.findViewById(R.id.social_share_sb_qq_zone);
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    private void saveLongPic() {
        // The timestamp name, "<millis>.png", gives each save a new file instead of overwriting an
        // earlier one.
        String dstPath = PathConfig.getImageSaveDir() + File.separator + System.currentTimeMillis() + ".png";
        // When the long picture is already on disk, it is copied and the media scanner is asked to
        // index the copy; the success toast is shown right after the copy.
        if (new File(imgLocalPath).exists()) {
            FileUtils.copyFile(imgLocalPath, dstPath);
            MediaScannerConnection.scanFile(getContext(), new String[]{dstPath}, new String[]{"image/*"},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Logger.e(TAG, "scan image completed, path:" + path);
                        }
                    });
            showToast(R.string.long_pic_save_success);
        } else {
            // Otherwise the picture is downloaded straight from the share URL into dstPath, and
            // the toasts are posted to the view's thread.
            DownloadManager.getInstance().download(shareData.getShareLongPicUrl(), dstPath, new DownloadManager.DownloadListener() {
                @Override
                public void onSuccess() {
                    longPicView.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.long_pic_save_success);
                        }
                    });
                }

                @Override
                public void onProgress(long currentSize, long totalSize) {

                }

                @Override
                public boolean onStart(long totalSize) {
                    return true;
                }

                @Override
                public void onFailure(String error) {
                    longPicView.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.long_pic_save_filed);
                        }
                    });
                }
            });
        }
    }

    @Subscribe
    public void onShareEvent(ShareEvent event) {
        // Per the log text, 0 is success, 1 is failure and 2 is cancel; any other type shows no
        // toast.
        switch (event.getType()) {
            case 0:
                Logger.e(TAG, "onShareResult#ShareBusEvent.TYPE_SUCCESS " + event.getPlatform() + " " + event.getData());
                ToastUtils.show(getString(R.string.share_success));
                break;
            case 1:
                Exception e = event.getException();
                Logger.e(TAG, "onSha\u0192reResult#ShareBusEvent.TYPE_FAILURE " + event.getPlatform() + " " + e.toString());
                ToastUtils.show(getString(R.string.share_fail));
                break;
            case 2:
                Logger.e(TAG, "onShareResult#ShareBusEvent.TYPE_CANCEL " + event.getPlatform() + " ");
                ToastUtils.show(getString(R.string.share_cancel));
                break;
            default:
                break;
        }
        int shareResult = 0;
        Logger.e(TAG, "长图分享结果：shareResult=" + shareResult);
    }

}
