/*
 * Binds an image message on top of the avatar row. It sizes the image view from the reported width
 * and height, then loads the picture from a local path kept for messages sent from this device, or
 * from the remote URL. The local path map is keyed by client message id and shared with the
 * caller, so entries added or removed there change which source the next bind uses. A tap reports
 * the image content, list position and sender nickname to the listener.
 */
package com.solrino.im.chat.sysmsg;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataChatImgMsgContent;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.im.R;
import com.solrino.im.chat.base.ChatMessageAdapter.AudioController;
import com.solrino.im.chat.base.ChatMessageAdapter.MsgListener;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.io.IOException;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Description: 图片
 */

public abstract class ChatImageHolder extends ChatAvatarHolder {
    private final MsgListener imageMsgListener;
    private ImageView imageView;
    private Map<Long, String> localImageMap;//发送的本地临时地址列表
    private String imageBaseUrl;
    /**
     * Computed in pixels from 140dp and 70dp; at density 2 they are 280 and 140.
     */
    private int imageMaxSize;
    private int imageMinSize;

    ChatImageHolder(View itemView, Map<Long, String> localImageMap,
                    LayoutInflater inflater, boolean isShowName, boolean isShowLiving,
                    MsgListener msgListener, AudioController statusProvider) {
        super(itemView, inflater, isShowName, isShowLiving, msgListener, statusProvider);
        imageMaxSize = DensityUtils.dpToPx(context,140);
        imageMinSize = DensityUtils.dpToPx(context,70);
        imageView = (ImageView) itemView.findViewById(R.id.iv_image);
        imageMsgListener = msgListener;
        this.localImageMap = localImageMap;

        // Read once per holder; an empty prefix falls back to the fixed default below.
        imageBaseUrl = ServiceHub.getInstance().getAccountService().getImageUrlPrefix();
        if (TextUtils.isEmpty(imageBaseUrl)) {
            imageBaseUrl = "https://img.example/";
        }
    }

    @Override
    public void bindData(final DataChatMsgContent data, final int position, long preTimTamp) {
        super.bindData(data, position, preTimTamp);
        final DataChatImgMsgContent imgContent = data.getImgContentResp();
        if (imgContent != null) {
            int w = imgContent.getWidth();
            int h = imgContent.getHeight();
            final ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Zero or negative sizes leave the view to wrap its content.
            if (w > 0 && h > 0) {
                if (w >= h) {
                    // Landscape or square: with max 280 and min 140, a 600x200 image scales to
                    // 280x93, then its height is raised to 140, giving 280x140.
                    if (w > imageMaxSize) {
                        int dh = h * imageMaxSize / w;
                        params.width = imageMaxSize;
                        params.height = dh < imageMinSize ? imageMinSize : dh;
                    } else if (w < imageMinSize) {
                        int dh = h * imageMinSize / w;
                        params.width = imageMinSize;
                        params.height = dh;
                    } else {
                        params.width = w;
                        params.height = h;
                    }
                } else {
                    // Portrait cases mirror the ones above with width and height swapped.
                    if (h > imageMaxSize) {
                        int dw = w * imageMaxSize / h;
                        params.width = dw < imageMinSize ? imageMinSize : dw;
                        params.height = imageMaxSize;
                    } else if (h < imageMinSize) {
                        int dw = w * imageMinSize / h;
                        params.width = dw;
                        params.height = imageMinSize;
                    } else {
                        params.width = w;
                        params.height = h;
                    }
                }
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // Params are set on every bind because recycled views keep the size of the previous
            // image.
            imageView.setLayoutParams(params);
            long clientMsgId = data.getClientMsgId();
            // A local path takes precedence over the server URL.
            if(localImageMap.containsKey(clientMsgId)) {
                String path = localImageMap.get(clientMsgId);
                if(DensityUtils.isGif(path))  {
                    try {
                        // GifDrawable takes a file path, so the file scheme prefix is stripped.
                        if(path.startsWith("file://")) {
                            path = path.replace("file://","");
                        }
                        GifDrawable drawable = new GifDrawable(path);
                        drawable.setLoopCount(65530);
                        imageView.setImageDrawable( drawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    ImageLoader.loadLocalImage(localImageMap.get(clientMsgId), imageView, R.drawable.icon_group_cover_bg);
                }
            }else {
                // The stored URL is relative and is appended to the prefix.
                ImageLoader.loadImage(context, imageBaseUrl + imgContent.getUrl(), imageView, R.drawable.icon_group_cover_bg);
            }
            final DataLogin userInfo = data.getUserInfo();
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageMsgListener != null) {
                        // A missing sender gives an empty nickname.
                        imageMsgListener.onImageClick(imgContent, position,userInfo==null?"":userInfo.getNickname());
                    }
                }
            });
        }
    }
}
