/*
 * One pager page loads a single image into a local file and shows it either as an animated GIF in
 * a plain ImageView or in a LargeImageView, choosing by whether the URL is a GIF URL. The image
 * info comes from saved state when present, otherwise from the arguments set by newInstance, and
 * onSaveInstanceState writes it back. If the load fails, a placeholder drawable goes into
 * whichever view matches the image type. A tap on the active view finishes the host activity.
 */
package com.solrino.novel.read.page;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.largeimage.LargeImageView;
import com.largeimage.source.FileImageSource;
import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataPreviewImageInfo;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.R;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class ImageScaleFragment extends BaseFragment implements View.OnClickListener {

    private static final String IMAGE_URL_KEY = "image_url";

    /**
     * Restored in onCreateView and read again by the load callbacks and isGifImage, so all of them
     * agree on the image type.
     */
    private DataPreviewImageInfo imageInfo;

    private LargeImageView largeImageView;
    private ImageView gifImageView;

    public static ImageScaleFragment newInstance(DataPreviewImageInfo imageInfo) {
        Bundle args = new Bundle();
        args.putSerializable(IMAGE_URL_KEY, imageInfo);
        ImageScaleFragment fragment = new ImageScaleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_scale_layout, container, false);
        largeImageView = (LargeImageView) view.findViewById(R.id.ssiv_image);
        // Makes the zoomable view at least as tall as the screen minus the status bar, for example
        // 1920 - 72 = 1848 px.
        largeImageView.setMinimumHeight(DensityUtils.getScreenHeight(getContext()) - DensityUtils.getStatusBarHeight(getContext()));
        gifImageView = (ImageView) view.findViewById(R.id.iv_gif_image);

        // Saved state wins over the arguments, so a recreated fragment keeps the info it last
        // saved.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(IMAGE_URL_KEY)) {
                imageInfo = (DataPreviewImageInfo) savedInstanceState.getSerializable(IMAGE_URL_KEY);
            }
        }

        if (imageInfo == null) {
            imageInfo = (DataPreviewImageInfo) getArguments().getSerializable(IMAGE_URL_KEY);
        }
        // With no info, nothing is loaded and both views keep their layout defaults.
        if (imageInfo != null) {
            ImageLoader.loadFile(this, imageInfo.getImageUrl(), new ImageLoadCallback<File>() {
                @Override
                public boolean onResourceReady(File resource) {
                    // The type check runs when the file arrives, not when it is requested, but it
                    // uses the same imageInfo, so the result matches the listener choice below.
                    if (isGifImage()) {
                        try {
                            GifDrawable gifDrawable = new GifDrawable(resource);
                            gifDrawable.setLoopCount(0xfffa);
                            gifImageView.setImageDrawable(gifDrawable);
                        } catch (IOException e) {
                            e.printStackTrace();
                            gifImageView.setImageResource(R.drawable.img_novel_img_subtle);
                        }
                        // Exactly one of the two views is left visible for each outcome.
                        gifImageView.setVisibility(View.VISIBLE);
                        largeImageView.setVisibility(View.GONE);
                    } else {
                        ImageSource.uri(Uri.fromFile(resource)).dimensions(imageInfo.getWidth(), imageInfo.getHeight());
                        largeImageView.setImage(new FileImageSource(resource));
                        largeImageView.setVisibility(View.VISIBLE);
                        gifImageView.setVisibility(View.GONE);
                    }
                    return true;
                }

                @Override
                public boolean onLoadFailed(Exception e) {
                    if (isGifImage()) {
                        gifImageView.setImageResource(R.drawable.img_novel_img_subtle);
                        gifImageView.setVisibility(View.VISIBLE);
                        largeImageView.setVisibility(View.GONE);
                    } else {
                        largeImageView.setImage(R.drawable.img_novel_img_subtle);
                        largeImageView.setVisibility(View.VISIBLE);
                        gifImageView.setVisibility(View.GONE);
                    }
                    return true;
                }
            });
        }

        // The tap-to-close listener goes on the view that matches the URL type, decided here
        // regardless of whether the load later succeeds.
        if (isGifImage()) {
            gifImageView.setOnClickListener(this);
        } else {
            largeImageView.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the info only once the view exists, that is after onCreateView has resolved
        // imageInfo.
        if (getView() != null) {
            outState.putSerializable(IMAGE_URL_KEY, imageInfo);
        }
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    private boolean isGifImage() {
        // Null info counts as not a GIF, so the LargeImageView path is used.
        return imageInfo == null ? false : DensityUtils.isGifUrl(imageInfo.getImageUrl());
    }

    @Override
    public void onClick(View v) {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            fragmentActivity.finish();
        }
    }
}
