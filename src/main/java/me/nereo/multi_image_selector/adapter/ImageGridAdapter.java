/*
 * Feeds a RecyclerView grid of local images and videos, optionally led by a camera cell, and
 * tracks which images the user has picked and in what order. When the camera cell is shown, every
 * adapter position is one more than its index in the images list; getItemCount, getItemViewType,
 * getItem and both bind methods all apply that same offset. A tap on an image's select frame
 * passes a GIF size check and the listener's approval, then toggleImageSelection updates
 * selectedImages and the numbered badges, animates the thumbnail and refreshes rows. Rows are
 * refreshed either fully or through notifyItemChanged with payload 1, which takes the payload bind
 * path. Videos can be chosen only while no image is selected; otherwise they are shown with an
 * overlay and a tap is refused with a toast.
 */
package me.nereo.multi_image_selector.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrino.opensource.R;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.IMultiTypeSign;
import me.nereo.multi_image_selector.bean.Image;
import me.nereo.multi_image_selector.bean.LocalVideo;
import me.nereo.multi_image_selector.utils.GifUtils;
import me.nereo.multi_image_selector.utils.TimeFormatter;
import me.nereo.multi_image_selector.view.SquareFrameLayout;

/**
 * Has three view types: camera, image and video. The camera and image rows both use
 * ImageViewHolder, and video rows use VideoViewHolder.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns TYPE_CAMERA only for position 0, and only while showCamera is true.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 2;
    /**
     * Built on the first showErrorDialog call and reused after that; errorMessageView is the
     * message TextView inside this dialog's layout.
     */
    AlertDialog errorDialog;
    /**
     * Screen width split evenly by column count with integer division, e.g. 1080 px over 4 columns
     * gives 270; columnCount must not be zero.
     */
    final int itemWidth;
    TextView errorMessageView;
    /**
     * A selected thumbnail is drawn at selectedScale and an unselected one at normalScale; the
     * select and deselect animators move between the two.
     */
    private final float selectedScale = 1.2f;
    private final float normalScale = 1f;
    private Context context;
    private boolean showCamera = false;
    private boolean showSelectIndicator = true;
    /**
     * setData stores the caller's list itself rather than a copy, so changes the caller makes to
     * that list show up here.
     */
    private List<IMultiTypeSign> images = new ArrayList<>();
    /**
     * Kept in selection order; each entry's checkedOrder runs 1..n, and toggleImageSelection with
     * shiftCheckedOrders keep it gap-free when an entry is removed.
     */
    private List<Image> selectedImages = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Caps selectedImages; the camera cell and the disabled overlay on unselected images also
     * check it.
     */
    private int maxSelectCount;
    /**
     * Size limit for GIFs only; it stays 0, which turns the check off, until setMaxGifSize is
     * called.
     */
    private int maxGifSize;
    private OnImageSelectListener selectListener;

    public ImageGridAdapter(Context context, boolean showCamera,
                            int columnCount, int maxSelectCount) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showCamera = showCamera;
        // The display width decides itemWidth, so the cell size comes from the full screen, not
        // from the RecyclerView's width.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width;
        // Display.getSize is used from API 13 on; older releases fall back to the deprecated
        // getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            width = wm.getDefaultDisplay().getWidth();
        }
        itemWidth = width / columnCount;
        this.maxSelectCount = maxSelectCount;

    }

    public void setShowSelectIndicator(boolean showSelectIndicator) {
        this.showSelectIndicator = showSelectIndicator;
    }

    public void setShowCamera(boolean b) {
        // Returns early when nothing changes, which avoids a full refresh that would rebind every
        // row.
        if (showCamera == b) return;

        showCamera = b;
        notifyDataSetChanged();
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    /**
     * Marks images as selected from a list of paths; setData must have run first, because the
     * lookup searches the current images list.
     */
    public void selectImagesByPath(ArrayList<String> list) {
        // 初始化已选图片数据
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                final Image image = findImageByPath(list.get(i));
                if (image != null) {
                    // The order comes from the index in list, so the path at index 0 gets order 1.
                    // If a path is already selected, it is not added again, but its order is
                    // overwritten.
                    image.setCheckedOrder(i + 1);
                    if (!selectedImages.contains(image)) {
                        selectedImages.add(image);
                    }
                }
            }
            if (selectedImages.size() > 0) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Compares paths without regard to case and looks only at Image entries, so videos are never
     * matched; the first match wins, and null means no match.
     */
    private Image findImageByPath(String path) {
        if (images != null && images.size() > 0) {
            for (IMultiTypeSign image : images) {
                if (image instanceof Image){
                    Image candidate = (Image) image;
                    if (candidate.path.equalsIgnoreCase(path)) {
                        return candidate;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 设置数据集
     *
     * @param images
     */
    public void setData(List<IMultiTypeSign> images) {
        // A null or empty argument clears the current list in place, and that list may be one
        // passed in by an earlier call.
        if (images != null && images.size() > 0) {
            this.images = images;
        } else {
            this.images.clear();
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The camera layout is inflated only while showCamera is true; with the camera hidden,
        // TYPE_CAMERA never comes up because getItemViewType does not return it.
        if (isShowCamera() && viewType == TYPE_CAMERA) {
            View itemView = inflater.inflate(R.layout.mis_list_item_camera, parent, false);
            holder = new ImageViewHolder(itemView);
            // The camera label sits 37 dp from the top when the select indicator is shown and 45
            // dp when it is hidden; setLayoutTopMargin converts dp to pixels.
            if (showSelectIndicator) {
                setLayoutTopMargin(((ImageViewHolder) holder).cameraText, 37);
            } else {
                setLayoutTopMargin(((ImageViewHolder) holder).cameraText, 45);
            }
        } else if (viewType == TYPE_VIDEO) {
            View itemView = inflater.inflate(R.layout.mis_list_item_video, parent, false);
            holder = new VideoViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.mis_list_item_image, parent, false);
            holder = new ImageViewHolder(itemView);
        }
        return holder;
    }

    /**
     * Handles partial refreshes sent with notifyItemChanged(position, 1) from shiftCheckedOrders
     * and the animators. It redraws the badge, the image and the overlay, but unlike the full bind
     * it does not call setImageItemListeners or setVideoItemListeners, so the click listeners from
     * the last full bind stay in place.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 final int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // With an empty list, this path does nothing, not even for the camera cell.
            if (images.size() == 0) return;
            if (holder instanceof ImageViewHolder) {
                if (showCamera && position < 1) {
                    ((ImageViewHolder) holder).cameraText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (selectedImages.size() >= maxSelectCount) {
                                String Format = context.getResources().getString(R.string.select_photo_more_than_max);
                                Toast.makeText(context, String.format(Format, maxSelectCount), Toast.LENGTH_SHORT).show();
                            } else if (selectListener != null) {
                                selectListener.onCameraClick();
                            }
                        }
                    });
                } else {
                    // Turns the adapter position into a list index, e.g. position 3 with the
                    // camera shown reads images[2].
                    IMultiTypeSign imgOrVideo = images.get(showCamera ? position - 1 : position);
                    if (imgOrVideo != null && imgOrVideo instanceof Image) {
                        final Image image = (Image) imgOrVideo;
                        if (showSelectIndicator) {
                            ((ImageViewHolder) holder).selectStatusFrame.setVisibility(View.VISIBLE);
                            updateItemState((ImageViewHolder) holder, image);
                        }
                        else {
                            ((ImageViewHolder) holder).selectStatusFrame.setVisibility(View.GONE);
                        }
                        // When the file is missing, Glide is not asked to load anything and the
                        // cell gets the error background.
                        File imageFile = new File(image.path);
                        if (imageFile.exists()) {
                            RequestOptions options = new RequestOptions();
                            options.centerCrop();
                            Glide.with(context)
                                    .load(imageFile)
                                    .apply(options)
                                    .into(((ImageViewHolder) holder).imageView);
                            if (GifUtils.isGif(image.path)) {
                                ((ImageViewHolder) holder).gifTag.setVisibility(View.VISIBLE);
                            } else {
                                ((ImageViewHolder) holder).gifTag.setVisibility(View.GONE);
                            }
                        }else {
                            ((ImageViewHolder) holder).rootLayout.setBackgroundResource(R.drawable.mis_default_error);
                        }
                    }
                }
            } else if (holder instanceof VideoViewHolder) {
                IMultiTypeSign imgOrVideo = images.get(showCamera ? position - 1 : position);
                if (imgOrVideo != null && imgOrVideo instanceof LocalVideo) {
                    final LocalVideo image = (LocalVideo) imgOrVideo;
                    RequestOptions options = new RequestOptions();
                    options.centerCrop();
                    Glide.with(context)
                            .load(image.getThumbPath())
                            .apply(options)
                            .into(((VideoViewHolder) holder).imageView);
                    ((VideoViewHolder) holder).timerText.setText(TimeFormatter.formatDuration(image.getDuration()));
                    // Any selected image turns on the overlay for every video, which matches
                    // setVideoItemListeners refusing videos in that state.
                    if (selectedImages.size() > 0) {
                        ((VideoViewHolder) holder).overlayView.setVisibility(View.VISIBLE);
                    } else {
                        ((VideoViewHolder) holder).overlayView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With an empty list only the camera cell is bound.
        if (images.size() == 0 && !(showCamera && position < 1)) return;
        // Image rows and the camera row share ImageViewHolder, so the position check below tells
        // them apart.
        if (holder instanceof ImageViewHolder) {
            if (showCamera && position < 1) {
                ((ImageViewHolder) holder).cameraText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (selectedImages.size() >= maxSelectCount) {
                            String Format = context.getResources().getString(R.string.select_photo_more_than_max);
                            Toast.makeText(context, String.format(Format, maxSelectCount), Toast.LENGTH_SHORT).show();
                        } else if (selectListener != null) {
                            selectListener.onCameraClick();
                        }
                    }
                });
            } else {
                IMultiTypeSign imgOrVideo = images.get(showCamera ? position - 1 : position);
                if (imgOrVideo != null && imgOrVideo instanceof Image) {
                    final Image image = (Image) imgOrVideo;
                    if (showSelectIndicator) {
                        ((ImageViewHolder) holder).selectStatusFrame.setVisibility(View.VISIBLE);
                        updateItemState((ImageViewHolder) holder, image);
                    }
                    else {
                        ((ImageViewHolder) holder).selectStatusFrame.setVisibility(View.GONE);
                    }
                    // When the file does not exist, the error background replaces the Glide load;
                    // the GIF tag is set only on the loaded branch.
                    File imageFile = new File(image.path);
                    if (imageFile.exists()) {
                        RequestOptions options = new RequestOptions();
                        options.centerCrop();
                        Glide.with(context)
                                .load(imageFile)
                                .apply(options)
                                .into(((ImageViewHolder) holder).imageView);
                        if (GifUtils.isGif(image.path)) {
                            ((ImageViewHolder) holder).gifTag.setVisibility(View.VISIBLE);
                        } else {
                            ((ImageViewHolder) holder).gifTag.setVisibility(View.GONE);
                        }
                    }else {
                        ((ImageViewHolder) holder).rootLayout.setBackgroundResource(R.drawable.mis_default_error);
                    }
                    // The listeners capture the position of this bind; each click looks the item
                    // up again through getItem with that position.
                    setImageItemListeners((ImageViewHolder) holder, position);
                }
            }
        } else if (holder instanceof VideoViewHolder) {
            IMultiTypeSign imgOrVideo = images.get(showCamera ? position - 1 : position);
            if (imgOrVideo != null && imgOrVideo instanceof LocalVideo) {
                final LocalVideo image = (LocalVideo) imgOrVideo;
                RequestOptions options = new RequestOptions();
                options.centerCrop();
                Glide.with(context)
                        .load(image.getThumbPath())
                        .apply(options)
                        .into(((VideoViewHolder) holder).imageView);
                ((VideoViewHolder) holder).timerText.setText(TimeFormatter.formatDuration(image.getDuration()));
                if (selectedImages.size() > 0)  {
                    ((VideoViewHolder) holder).overlayView.setVisibility(View.VISIBLE);
                } else {
                    ((VideoViewHolder) holder).overlayView.setVisibility(View.GONE);

                }
            }
            // The video listener is attached even when the item at this position is not a
            // LocalVideo; its click handler checks the type again.
            setVideoItemListeners((VideoViewHolder) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the camera when shown. Any other item is TYPE_VIDEO if it is a LocalVideo
        // and TYPE_IMAGE otherwise, so a null entry also counts as an image.
        if (showCamera) {
            return position == 0 ? TYPE_CAMERA : (images.get(position - 1)
                    instanceof LocalVideo ? TYPE_VIDEO : TYPE_IMAGE);
        }
        return images.get(position) instanceof LocalVideo ? TYPE_VIDEO : TYPE_IMAGE;
    }

    /**
     * Returns null for the camera cell; the click handlers rely on that null to ignore it.
     */
    public IMultiTypeSign getItem(int position) {
        if (showCamera) {
            if (position == 0) return null;
            return images.get(position - 1);
        } else {
            return images.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the adapter position, so it moves with the item whenever the list or
        // the camera setting changes.
        return position;
    }

    @Override
    public int getItemCount() {
        // One extra row when the camera cell is shown; an empty list with the camera still gives a
        // count of 1.
        return showCamera ? images.size() + 1 : images.size();
    }

    public boolean hasSelectedImages() {
        return selectedImages != null && !selectedImages.isEmpty();
    }

    /**
     * Casts to RelativeLayout.LayoutParams, so the view passed in must sit inside a
     * RelativeLayout.
     */
    public void setLayoutTopMargin(View view, int topMarginDp) {
        RelativeLayout.LayoutParams cameraParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        cameraParams.topMargin = dpToPx(context, topMarginDp);
        view.setLayoutParams(cameraParams);
    }

    /**
     * Holds views for both the camera layout and the image layout; findViewById returns null for
     * ids a layout lacks, and cameraText is looked up only while the camera is shown.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {

        TextView cameraText;
        SquareFrameLayout rootLayout;
        FrameLayout selectStatusFrame;
        TextView selectStatusText;
        ImageView imageView;
        ImageView gifTag;
        View overlayView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            rootLayout = (SquareFrameLayout) itemView.findViewById(R.id.root_item_image);
            selectStatusFrame = (FrameLayout) itemView.findViewById(R.id.fl_select_status_frame);
            selectStatusText = (TextView) itemView.findViewById(R.id.tv_select_status);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            overlayView = itemView.findViewById(R.id.disable_overlay_frameLayout);
            if (isShowCamera()) {
                cameraText = (TextView) itemView.findViewById(R.id.tv_camera);
            }
            gifTag = (ImageView)itemView.findViewById(R.id.iv_gif_tag);
        }
    }

    /**
     * Wires two taps: the select frame toggles selection, and the thumbnail asks the listener to
     * open the image.
     */
    private void setImageItemListeners(final ImageViewHolder holder, final int position) {
        (holder).selectStatusFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IMultiTypeSign imgOrVideo = getItem(position);
                if (imgOrVideo == null || !(imgOrVideo instanceof Image)) return;
                Image image = (Image) getItem(position);
                if (null == image) {
                    return;
                }
                // This size check applies only to GIFs. A maxGifSize of 0 or less
                // turns it off.
                if (maxGifSize > 0 && GifUtils.isGif(image.path) && image.getSize() > maxGifSize) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.gif_select_limit_toast_big),
                            Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // Selection changes only when the indicator is shown, a listener is set and
                // onSelectClick returns true, so the listener can veto any toggle.
                if (showSelectIndicator && selectListener != null) {
                    if (selectListener.onSelectClick(image)) {
                        toggleImageSelection(holder, image, position);
                    }
                }
            }
        });

        (holder).imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectListener == null) return;
                IMultiTypeSign imgOrVideo = getItem(position);
                if (imgOrVideo == null || !(imgOrVideo instanceof Image)) return;
                // Below the limit, any image can be opened. At the limit, only one with a positive
                // checkedOrder is opened.
                if (selectedImages != null
                        && selectedImages.size() < maxSelectCount) {
                    selectListener.onImageClick(holder.imageView, ((Image) imgOrVideo));
                } else {

                    Image image = (Image) imgOrVideo;
                    if (image.getCheckedOrder() > 0)
                        selectListener.onImageClick(holder.imageView, ((Image) imgOrVideo));
                }

            }
        });

    }

    /**
     * A video tap is refused with a toast while any image is selected. Otherwise
     * LocalVideo.islegal returns 0 to accept the video or a string resource id whose text is shown
     * in the error dialog.
     */
    private void setVideoItemListeners(final VideoViewHolder holder, final int position) {
        if (holder == null) return;
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedImages.size() != 0) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.select_only_choose_one),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                IMultiTypeSign imgOrVideo = getItem(position);
                if (imgOrVideo == null || !(imgOrVideo instanceof LocalVideo)) return;
                LocalVideo video = (LocalVideo) imgOrVideo;
                int itemHadSelectedStrResId = video.islegal();
                if (itemHadSelectedStrResId == 0) {
                    selectListener.onVideoClick(video);
                } else {
                    showErrorDialog(context, context.getString(itemHadSelectedStrResId));
                }

            }
        });
    }

    private void showErrorDialog(Context context, String errorMessage) {
        // The "%d" placeholder is swapped with plain text replacement, not String.format, and gets
        // the maximum duration in minutes from getMaxVideoDurationText.
        if (errorMessage.contains("%d")) {
            errorMessage = errorMessage.replace("%d", getMaxVideoDurationText());
        }
        // The dialog is built once: the cancel button, its spacer and the title are hidden, and
        // both the confirm button and the close icon dismiss it. Later calls only change the
        // message text.
        if (errorDialog == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View itemView = View.inflate(context, R.layout.dialog_select_video_error, null);
            TextView tv_dialog_cancel = itemView.findViewById(R.id.tv_dialog_cancel);
            View offsetView = itemView.findViewById(R.id.view_offset_space);
            offsetView.setVisibility(View.GONE);
            tv_dialog_cancel.setVisibility(View.GONE);
            TextView tv_dialog_confirm = itemView.findViewById(R.id.tv_dialog_confirm);
            errorMessageView = itemView.findViewById(R.id.tv_dialog_message);
            TextView tv_dialog_title = itemView.findViewById(R.id.tv_dialog_title);
            tv_dialog_title.setVisibility(View.GONE);
            View iv_dialog_close = itemView.findViewById(R.id.iv_dialog_close);
            tv_dialog_confirm.setText(context.getString(R.string.select_tip_know));
            builder.setView(itemView);
            errorDialog = builder.create();
            // A transparent window background lets the inflated layout draw its own shape instead
            // of the default dialog frame.
            errorDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorDialog.dismiss();
                }
            });
            iv_dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorDialog.dismiss();
                }
            });
        }
        errorMessageView.setText(errorMessage);
        // A dialog that is already showing is dismissed before show, so it is shown again with the
        // new text.
        if (errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog.show();
    }

    /**
     * Holds the views of a video cell; the timer text shows the duration formatted by
     * TimeFormatter.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {

        TextView cameraText;
        SquareFrameLayout rootLayout;
        ImageView imageView;
        TextView timerText;
        View overlayView;
        ImageView gifTag;

        public VideoViewHolder(View itemView) {
            super(itemView);
            rootLayout = (SquareFrameLayout) itemView.findViewById(R.id.root_item_image);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            overlayView = itemView.findViewById(R.id.disable_overlay_frameLayout);
            if (isShowCamera()) {
                cameraText = (TextView) itemView.findViewById(R.id.tv_camera);
            }
            timerText = (TextView) itemView.findViewById(R.id.tv_video_timer);
            gifTag = (ImageView)itemView.findViewById(R.id.iv_gif_tag);
        }
    }

    /**
     * If the image is already selected, it is removed, the higher orders are renumbered and the
     * cell shrinks back. If not, and there is room, it gets the next order and grows; e.g. with
     * two selected, the new one gets order 3.
     */
    private void toggleImageSelection(final ImageViewHolder holder, final Image image, final int position) {
        int checkedIndex = indexOfImage(image);
        if (checkedIndex != -1) {
            Image imageRemove = selectedImages.get(checkedIndex);
            selectedImages.remove(checkedIndex);
            shiftCheckedOrders(imageRemove.getCheckedOrder());
            animateDeselect(holder, position);

        } else {
            // At the limit the tap only shows a toast; selectedImages and the badge stay
            // unchanged.
            if (selectedImages.size() >= maxSelectCount) {
                String Format = context.getResources().getString(R.string.select_photo_more_than_max);
                Toast.makeText(context, String.format(Format, maxSelectCount), Toast.LENGTH_SHORT).show();
                return;
            }
            image.setCheckedOrder(selectedImages.size() + 1);
            selectedImages.add(image);
            // The badge is set at once, before the animation, so the number shows while the
            // thumbnail scales.
            holder.selectStatusText.setText(String.valueOf(image.getCheckedOrder()));
            holder.selectStatusText.setBackgroundResource(R.drawable.icon_fotomix_selectbox_pitchon);
            animateSelect(holder, position);
        }
    }

    // 取消选中后，将序号更大的已选图片依次前移一位并刷新（显示相机时位置加一）
    private void shiftCheckedOrders(int removedOrder) {
        for (Image img : selectedImages) {
            int order = img.getCheckedOrder();
            if (order > removedOrder) {
                img.setCheckedOrder(order - 1);
                int currentIndex = images.indexOf(img);
                if (showCamera) {
                    notifyItemChanged(currentIndex + 1, 1);
                } else {
                    notifyItemChanged(currentIndex, 1);
                }
            }
        }
    }

    /**
     * Scales over 300 ms as 1 + 0.2 × v for an animated value v from 0 to 1, e.g. 1.1 halfway.
     */
    private void animateSelect(final ImageViewHolder holder, final int position) {
        final ImageView imageView = holder.imageView;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = normalScale + (selectedScale - normalScale) * (float) animation.getAnimatedValue();
                imageView.setScaleX(scale);
                imageView.setScaleY(scale);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The first selection needs a full refresh so every video picks up its overlay,
                // and reaching the limit needs one so every unselected image gets the disabled
                // overlay; otherwise only this cell is refreshed.
                if (selectedImages.size() == 1) {
                    notifyDataSetChanged();
                } else {
                    if (selectedImages.size() < maxSelectCount) {
                        notifyItemChanged(position, 1);
                    } else {
                        notifyDataSetChanged();
                    }
                }
            }
        });
        animator.start();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Empties Glide's memory cache when the grid is detached, so thumbnails held for this grid
        // are not kept in memory.
        Glide.get(context).clearMemory();
        Glide.get(context).onLowMemory();
    }

    /**
     * Mirrors animateSelect, running the animated value from 1 down to 0, so the scale drops from
     * 1.2 to 1.0.
     */
    private void animateDeselect(final ImageViewHolder holder, final int position) {
        final ImageView imageView = holder.imageView;
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = normalScale + (selectedScale - normalScale) * (float) animation.getAnimatedValue();
                imageView.setScaleX(scale);
                imageView.setScaleY(scale);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // With nothing selected, a full refresh clears the video overlays. With
                // maxSelectCount 9, a size of 8 after removal means the grid was just at the
                // limit, so a full refresh clears the disabled overlays; a size of 7 refreshes
                // only this cell.
                if (selectedImages.size() == 0) {
                    notifyDataSetChanged();
                } else {
                    if (selectedImages.size() < maxSelectCount - 1) {
                        notifyItemChanged(position, 1);
                    } else {
                        notifyDataSetChanged();
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * Draws one cell's selection state: a selected image gets its order badge, no overlay and the
     * larger scale. An unselected one gets an empty default badge, normal scale and the disabled
     * overlay once the limit is reached. The lookup uses the List.indexOf equality check.
     */
    private void updateItemState(final ImageViewHolder holder, Image image) {
        holder.selectStatusText.setVisibility(View.VISIBLE);
        int checkedIndex = selectedImages.indexOf(image);
        if (checkedIndex != -1) {
            Image imageSelected = selectedImages.get(checkedIndex);
            holder.selectStatusText.setBackgroundResource(R.drawable.icon_fotomix_selectbox_pitchon);
            holder.selectStatusText.setText(String.valueOf(imageSelected.getCheckedOrder()));
            holder.overlayView.setVisibility(View.GONE);
            scaleUp(holder.imageView);

        } else {
            holder.selectStatusText.setBackgroundResource(R.drawable.icon_fotomix_selectbox_default);
            holder.selectStatusText.setText("");
            if (selectedImages.size() >= maxSelectCount) {
                holder.overlayView.setVisibility(View.VISIBLE);
            } else {
                holder.overlayView.setVisibility(View.GONE);
            }
            resetScale(holder.imageView);

        }
    }

    private void scaleUp(ImageView imageView) {
        imageView.setScaleY(selectedScale);
        imageView.setScaleX(selectedScale);
    }

    private void resetScale(ImageView imageView) {
        imageView.setScaleX(normalScale);
        imageView.setScaleY(normalScale);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private int indexOfImage(Image image) {
        return selectedImages.indexOf(image);
    }

    public void setOnSelectListener(OnImageSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Returns the adapter's own list, so changes made by callers affect the selection state
     * directly.
     */
    public List<Image> getSelectedImages() {
        return selectedImages;
    }

    public void setMaxGifSize(int size) {
        maxGifSize = size;
    }

    // 最大视频时长（分钟），保留一位小数（截断），整数时不显示小数
    private String getMaxVideoDurationText() {
        // The maximum is read as milliseconds and shown in minutes, truncated to one decimal
        // place. For example, 90000 gives "1.5", 120000 gives "2", and 100000 gives 1.666…,
        // truncated to "1.6".
        long time = LocalVideo.getMaxVideoTime();
        Double showTimeDouble = (time * 1.0 / 1000 / 60);
        // Going through Double.toString keeps the decimal digits as printed, so the ROUND_DOWN
        // truncation works on those digits and not on the exact binary value.
        BigDecimal bigDecimal = new BigDecimal(Double.toString(showTimeDouble));
        bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_DOWN);
        double showTime = bigDecimal.doubleValue();
        return Math.round(showTime) - showTime == 0 ? String.format("%.0f", showTime) : String.valueOf(showTime);
    }
}
