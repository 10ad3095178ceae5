/*
 * Displays one preview image full-screen. A GIF is shown as an animated drawable in a plain
 * ImageView, and any other image in a zoomable large-image view; a placeholder drawable is shown
 * on failure. The image info comes from saved state after recreation, or else from the arguments
 * set by newInstance. onCreateView loads the URL to a local file through ImageLoader, and the
 * listener decides which of the two views is visible. Whether an image counts as a GIF is judged
 * from its URL alone, and tapping the visible view finishes the hosting activity.
 */
package com.solrino.kilanovel.tabhome.preview;

import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.largeimage.LargeImageView;
import com.largeimage.source.FileImageSource;
import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataPreviewImageInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.library.utils.display.DensityUtil;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class ImageScaleFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The same key is used for both the fragment arguments and the saved instance state.
     */
    private static final String IMAGE_URL_KEY = "image_url";

    /**
     * The info is stored as a Serializable argument, so it is still there when the system
     * recreates the fragment.
     */
    public static ImageScaleFragment newInstance(DataPreviewImageInfo url) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(IMAGE_URL_KEY, url);
        ImageScaleFragment imageScaleFragment = new ImageScaleFragment();
        imageScaleFragment.setArguments(arguments);
        return imageScaleFragment;
    }

    private LargeImageView largeImageView;
    private ImageView gifImageView;
    private DataPreviewImageInfo imageInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_scale_layout, container, false);
        largeImageView = view.findViewById(R.id.ssiv_image);
        // The minimum height is the screen height minus the status bar height. For example, 1920 -
        // 60 = 1860 px, so the view covers the area below the status bar.
        largeImageView.setMinimumHeight(DensityUtil.getScreenHeight(AppContext.getInstance().getContext()) -
                DensityUtil.getStatusBarHeight(AppContext.getInstance().getContext()));
        gifImageView = view.findViewById(R.id.iv_gif_image);
        // Saved state is checked first. The arguments are the fallback when nothing was saved.
        if (savedInstanceState != null && savedInstanceState.containsKey(IMAGE_URL_KEY)) {
            imageInfo = (DataPreviewImageInfo) savedInstanceState.getSerializable(IMAGE_URL_KEY);
        }
        if (imageInfo == null) {
            imageInfo = (DataPreviewImageInfo) getArguments().getSerializable(IMAGE_URL_KEY);
        }
        // With no info, nothing is loaded, and both views keep their layout defaults.
        if (imageInfo != null) {
            ImageLoader.loadImageFile(ImageScaleFragment.this, imageInfo.getImageUrl(),
                    new RequestListener<File>() {
                        @Override
                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource
                                dataSource, boolean isFirstResource) {
                            // The GIF path is chosen by the URL test, not by the contents of the
                            // downloaded file.
                            if (isGifImage()) {
                                try {
                                    GifDrawable gifDrawable = new GifDrawable(resource);
                                    // The loop count is set explicitly to 65530 rather than taken
                                    // from the file.
                                    gifDrawable.setLoopCount(65530);
                                    gifImageView.setImageDrawable(gifDrawable);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    gifImageView.setImageResource(R.drawable.img_novel_img_subtle);
                                }
                                gifImageView.setVisibility(View.VISIBLE);
                                largeImageView.setVisibility(View.GONE);
                            } else {
                                ImageSource.uri(Uri.fromFile(resource)).dimensions(imageInfo.getWidth(), imageInfo
                                        .getHeight());
                                // The large view reads the downloaded local file directly.
                                largeImageView.setImage(new FileImageSource(resource));
                                largeImageView.setVisibility(View.VISIBLE);
                                gifImageView.setVisibility(View.GONE);
                            }
                            // Returning true tells Glide the result is handled, so the views are
                            // set only here and not by a Glide target.
                            return true;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target,
                                                    boolean isFirstResource) {
                            // On failure the same URL test picks the view that shows the
                            // placeholder, so the visible view is the one that gets the click
                            // listener below.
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
        // The tap listener goes on whichever view the callbacks make visible, chosen by the same
        // URL test. Tapping it closes the preview.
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
        // Info is saved only while the view exists. Otherwise the key is absent, and onCreateView
        // falls back to the arguments.
        if (getView() != null) {
            outState.putSerializable(IMAGE_URL_KEY, imageInfo);
        }
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    private boolean isGifImage() {
        // Null info counts as not a GIF, so the large-view path is taken.
        return imageInfo == null ? false : DensityUtil.isGifUrl(imageInfo.getImageUrl());
    }

    @Override
    public void onClick(View v) {
        // getActivity can return null once the fragment is detached; the tap is then ignored.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
