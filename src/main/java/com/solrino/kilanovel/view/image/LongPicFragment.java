/*
 * Shows a long picture in a large-image view and offers a row of buttons to save it to the device
 * or share it to one of five targets. initData reads the arguments packed by newInstance, then
 * loads the picture from the given local path or, when that file is missing, downloads it into the
 * image cache first. The resulting path in imgLocalPath is what saving and sharing later use. The
 * fragment registers on the Otto event bus in initData, unregisters in onDestroy, and turns share
 * results posted there into toasts.
 */
package com.solrino.kilanovel.view.image;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.largeimage.LargeImageView;
import com.largeimage.source.FileImageSource;
import com.squareup.otto.Subscribe;
import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataLongPicShare;
import com.solrino.base.config.AppPaths;
import com.solrino.base.event.bus.EventBusHolder;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.share.ShareContent;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.ShareButton;
import com.solrino.kilanovel.R;
import com.solrino.base.network.download.FileDownloader;
import com.solrino.kilanovel.app.miniplay.ShareToolManager;
import com.solrino.library.utils.common.FileUtils;
import com.solrino.library.view.TitleBar;

import java.io.File;

public class LongPicFragment extends BaseFragment {


    private final String tag = "LongPicFragment";
    private DataLongPicShare longPicShare;
    private TitleBar titleBar;
    private LargeImageView longPicView;
    private ShareButton phoneShareButton;
    private ShareButton weiboShareButton;
    private ShareButton wechatShareButton;
    private ShareButton wechatTimelineShareButton;
    private ShareButton qqShareButton;
    private ShareButton qqZoneShareButton;
    private String imgLocalPath;
    private long chapterId;

    /**
     * Returns only the argument Bundle, not a fragment; the caller attaches it, and initData reads
     * the same four keys back. A null or empty title leaves the title bar text unchanged.
     */
    public static Bundle newInstance(DataLongPicShare longPicShare, String imgLocalPath,
                                     long chapterId, @Nullable String title) {
        Bundle args = new Bundle();
        args.putSerializable("longPicShare", longPicShare);
        args.putString("imgLocalPath", imgLocalPath);
        args.putLong("chapterId", chapterId);
        args.putString("title", title);
        return args;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be found before initData, which writes the title bar and may start a load
        // into longPicView, and before listeners are attached to the buttons.
        View view = inflater.inflate(R.layout.long_pic_preview_and_share, container, false);
        initViews(view);
        initData();
        setShareClickListeners();
        return view;
    }

    private void setShareClickListeners() {
        phoneShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving uses the current imgLocalPath, which initData may have redirected to the
                // cache path.
                saveImage();
            }
        });
        weiboShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The integers 1 to 5 select the share target for ShareContent.Builder, in the order
                // of the buttons.
                ShareContent shareInfo = buildShareInfo(1);
                ShareToolManager.getInstance().shareDirect(getActivity(),shareInfo);
            }
        });
        wechatShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareContent shareInfo = buildShareInfo(2);
                ShareToolManager.getInstance().shareDirect(getActivity(),shareInfo);
            }
        });
        wechatTimelineShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareContent shareInfo = buildShareInfo(3);
                ShareToolManager.getInstance().shareDirect(getActivity(),shareInfo);
            }
        });
        qqShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareContent shareInfo = buildShareInfo(4);
                ShareToolManager.getInstance().shareDirect(getActivity(),shareInfo);
            }
        });
        qqZoneShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareContent shareInfo = buildShareInfo(5);
                ShareToolManager.getInstance().shareDirect(getActivity(),shareInfo);
            }
        });
    }

    private ShareContent buildShareInfo(int shareType) {
        // Every share carries the current imgLocalPath and the weibo text from longPicShare, so
        // longPicShare must be non-null when a share button is tapped.
        ShareContent shareInfo = ShareContent.Builder.create(shareType, "4",
                "Android_LongPicFragment", chapterId).setImagePath(imgLocalPath)
                .setWeiboContent(longPicShare.getWeiboCopyWriter())
                .build();
        return shareInfo;
    }

    private void initData() {
        // onShareEvent receives events only between this registration and the unregister in
        // onDestroy.
        EventBusHolder.getInstance().register(this);
        Bundle bundle = getArguments();
        longPicShare = (DataLongPicShare) bundle.getSerializable("longPicShare");
        imgLocalPath = bundle.getString("imgLocalPath");
        chapterId = bundle.getLong("chapterId");
        String title = bundle.getString("title");
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTiteTextView(title);
        }

        // Without share data or a picture URL nothing is loaded, and imgLocalPath keeps the passed
        // value.
        if (longPicShare != null && !TextUtils.isEmpty(longPicShare.getShareLongPicUrl())) {
            if (!TextUtils.isEmpty(imgLocalPath) && new File(imgLocalPath).exists()) {
                //read local file
                loadImage(imgLocalPath);
            } else {
                //read net file
                String url = longPicShare.getShareLongPicUrl();
                // The file name is the text after the last slash, cut at the last question mark
                // only when that mark follows the slash. For ".../p/a.png?v=2" this gives "a.png";
                // for ".../p/a.png", lastIndexOf("?") is -1, below the slash index, so the whole
                // tail "a.png" is taken.
                int index = url.lastIndexOf("/");
                int endIndex=url.lastIndexOf("?");
                String longPicName;
                if (endIndex< index){
                    longPicName=url.substring(index+1);
                }else {
                    longPicName=url.substring(index+1,endIndex);
                }

                // imgLocalPath switches to the cache path at once, before the download ends;
                // saveImage falls back to downloading whenever that file is not there yet.
                imgLocalPath = AppPaths.CACHE_IMAGE_DIR + File.separator + longPicName;

                FileDownloader.getInstance().download(url, imgLocalPath, new FileDownloader.DownloadCallback() {
                    @Override
                    public boolean onStart(long downloadId) {
                        return true;
                    }

                    @Override
                    public void onProgress(long totalBytes, long currentBytes) {

                    }

                    @Override
                    public void onSuccess() {
                        // post queues the load on longPicView's UI thread message queue, where the
                        // view may be updated.
                        longPicView.post(new Runnable() {
                            @Override
                            public void run() {
                                loadImage(imgLocalPath);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String message) {
                        // On failure only a toast is shown; the download is not retried here.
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
    }

    private void loadImage(String imgPath) {
        longPicView.setImage(new FileImageSource(imgPath));
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops share events from reaching a fragment that is
        // being torn down.
        EventBusHolder.getInstance().unregister(this);
        super.onDestroy();
    }

    private void initViews(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.tb_title_bar);
        longPicView = (LargeImageView) view.findViewById(R.id.iv_long_pic);
        phoneShareButton = (ShareButton) view.findViewById(R.id.social_share_sb_phone);
        weiboShareButton = (ShareButton) view.findViewById(R.id.social_share_sb_weibo);
        wechatShareButton = (ShareButton) view.findViewById(R.id.social_share_sb_wechat);
        wechatTimelineShareButton = (ShareButton) view.findViewById(R.id.social_share_sb_wechat_timeline);
        qqShareButton = (ShareButton) view.findViewById(R.id.social_share_sb_qq);
        qqZoneShareButton = (ShareButton) view.findViewById(R.id.social_share_sb_qq_zone);
    }

    @Override
    public String getPageName() {
        // The page name is the class's simple name, LongPicFragment.
        return getClass().getSimpleName();
    }

    private void saveImage() {
        String storeDir = AppPaths.SAVE_IMAGE_DIR;
        // A millisecond timestamp names each saved copy, so repeated saves produce separate files
        // instead of overwriting one.
        String storePath = storeDir + File.separator + System.currentTimeMillis() + ".png";
        if (new File(imgLocalPath).exists()) {
            FileUtils.copyFile(imgLocalPath, storePath);
            // Scanning the new path lets the media store index the copy so gallery apps can find
            // it; the callback only logs.
            MediaScannerConnection.scanFile(getContext(), new String[]{storePath},
                    new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Logger.e(tag, "scan image completed, path:" + path);
                        }
                    });
            showToast(R.string.long_pic_save_success);
        } else {
            // With no local file, the picture is downloaded straight to the save path, and the
            // toast waits for the download's result.
            FileDownloader.getInstance().download(longPicShare.getShareLongPicUrl(), storePath, new FileDownloader.DownloadCallback() {
                @Override
                public boolean onStart(long downloadId) {
                    return true;
                }

                @Override
                public void onProgress(long totalBytes, long currentBytes) {

                }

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
                public void onFailure(String message) {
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
    public void onShareEvent(ShareEvent eventShare) {
        // Per the log labels, types 0, 1 and 2 are success, failure and cancel; any other type
        // skips the toast and reaches only the final log line.
        switch (eventShare.getType()) {
            case 0:
                Logger.e(tag, "onShareResult#ShareEvent.TYPE_SUCCESS " + eventShare.getPlatform() + " " + eventShare.getResult());
                ToastUtils.showToast(getString(R.string.share_success));
                break;
            case 1:
                // The failure branch calls toString on the event's exception, so a type 1 event
                // must carry one.
                Exception failure = eventShare.getException();
                Logger.e(tag, "onShaƒreResult#ShareEvent.TYPE_FAILURE " + eventShare.getPlatform() + " " + failure.toString());
                ToastUtils.showToast(getString(R.string.share_fail));
                break;
            case 2:
                Logger.e(tag, "onShareResult#ShareEvent.TYPE_CANCEL " + eventShare.getPlatform() + " ");
                ToastUtils.showToast(getString(R.string.share_cancel));
                break;
            default:
                break;
        }
        Logger.e(tag, "长图分享结果：shareResult=" + 0);

    }
}
