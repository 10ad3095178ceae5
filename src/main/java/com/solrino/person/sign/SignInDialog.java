/*
 * Shows the daily sign-in dialog: a four-column grid of check-in days, a consecutive-days line, an
 * optional advert image and a close button. The constructor inflates the layout and binds views,
 * header and clicks at once; onCreate only attaches the prepared view at a fixed 335 dp width.
 * Each day cell's look comes from comparing its day number with signedDay. When today's cell is
 * bound before sign-in is recorded, animateSign chains scale, Lottie and counter animations and
 * may scroll the grid. The shared scrollTask runnable, steered by the delay field, carries the
 * delayed steps and is cancelled on detach, and each dismissal is reported to SignManager.
 */
package com.solrino.person.sign;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataCheckInContentResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.RollViewAnimator;
import com.solrino.base.view.ScrollSpeedGridLayoutManager;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.round.RCImageView;
import com.solrino.person.R;

import java.util.List;

public class SignInDialog extends Dialog {

    /**
     * Asset folder for the Lottie images, set on each cell's animation view; the animation JSON
     * shares its name.
     */
    private final String animFolder = "auto_sign_everyday";
    private final String animFile = animFolder + ".json";
    private Context context;
    private View contentView;
    private View closeButton;
    private TextView subtitleView;
    private RCImageView advImage;
    private RecyclerView dayList;
    private TextView serialText;
    /**
     * Stays null until the asynchronous load in bindHeader completes; animateSign falls back to
     * the asset file while it is null.
     */
    private LottieComposition composition;

    private String title;
    private DataAdv adv;
    private boolean isToday;
    private boolean isSigned;
    private List<DataCheckInContentResp> days;
    /**
     * Day number the grid compares against: lower days show as already collected, and the equal
     * day is today's cell when isToday holds.
     */
    private int signedDay;
    private RollViewAnimator digitRoller;
    /**
     * Chooses the action of the next scrollTask run. It is read when the task runs, not when it is
     * posted.
     */
    private int delay;
    /**
     * Grid position that scrollTask scrolls to when delay is not 1500.
     */
    private int scrollPosition;

    public SignInDialog(Context context, List<DataCheckInContentResp> days,
                        int signedDay, boolean isToday, boolean isSigned, DataAdv adv, String title) {
        super(context, R.style.customDialog);
        // Inflated with no parent, so the size comes from the params set in onCreate rather than
        // from the layout root.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_sign_everyday_dialog, null);

        this.context = context;
        this.days = days;
        this.signedDay = signedDay;
        this.isToday = isToday;
        this.isSigned = isSigned;
        this.adv = adv;
        this.title = title;

        // bindViews reads days, signedDay, isToday and isSigned, so those fields are assigned
        // before it is called.
        bindViews(contentView);
        bindHeader();
        bindClicks();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Width is fixed at 335 dp converted to pixels, and the height wraps the content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtils.dp2px(getContext(), 335),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, params);
    }

    private void bindViews(View view) {
        closeButton = view.findViewById(R.id.library_iv_to_sign_close);
        subtitleView = view.findViewById(R.id.library_tv_to_sign_subtitle);
        advImage = view.findViewById(R.id.iv_adv);
        dayList = view.findViewById(R.id.rv_everyday_list);
        serialText = view.findViewById(R.id.tv_serialize_sign);
        digitRoller = view.findViewById(R.id.scroll_digit);
        // Four columns per row; with more than eight days, the grid can scroll to later rows.
        ScrollSpeedGridLayoutManager gridLayoutManager = new ScrollSpeedGridLayoutManager(context,
                4);
        dayList.setLayoutManager(gridLayoutManager);
        // Consuming every touch stops the user from scrolling the grid, so only the
        // smoothScrollToPosition calls in this class move it.
        dayList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The adapter is an inner class, so it reads signedDay, isToday and isSigned from this
        // dialog while binding.
        SignDayAdapter adapter = new SignDayAdapter();
        dayList.setAdapter(adapter);
        adapter.setData2(days);

        if (isSigned) {
            showContinuousSign();
            // Worked example: nine or more days, the fourth entry with day 4, signedDay 4 and
            // isToday. Since 4 % 4 is 0, the grid scrolls to position 8, the first cell of the
            // third row.
            if (days != null && days.size() > 8) {
                if (days.get(3).getDayN() == signedDay
                        && isToday && signedDay % 4 == 0) {
                    dayList.smoothScrollToPosition(8);
                }
            }
        } else {
            showSerialSign();
        }
    }

    private void bindHeader() {
        subtitleView.setText(title);

        // Loads the Lottie composition asynchronously. If animateSign runs before it arrives,
        // the view loads the asset itself.
        LottieComposition.Factory.fromAssetFileName(getContext(), animFile, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                SignInDialog.this.composition = composition;
            }
        });

        if (adv != null) {
            // Bottom corners are rounded by 8 dp to match the dialog.
            ImageLoader.load(adv.getPicUrl(), advImage, R.drawable.icon_opt_default);
            advImage.setBottomLeftRadius(DensityUtils.dp2px(context, 8));
            advImage.setBottomRightRadius(DensityUtils.dp2px(context, 8));
            advImage.setVisibility(View.VISIBLE);
        } else {
            // Without an advert the image becomes INVISIBLE, so it still takes layout space, and
            // its top margin is set to zero.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) advImage.getLayoutParams();
            layoutParams.topMargin = 0;
            advImage.setVisibility(View.INVISIBLE);
        }
    }

    private void showSerialSign() {
        // The size of 25 is in sp, the unit used by TextView.setTextSize(float).
        int textSize = 25;
        int day = signedDay;
        int color = context.getResources().getColor(R.color.color_FF8383);
        String formatText = context.getString(R.string.continuous_sign);
        // The label is formatted with an empty string and shows no number; the roller view shows
        // the count instead.
        String text = String.format(formatText, "");
        serialText.setText(text);

        TextView preTextView = new TextView(context);
        // Worked example: signedDay 5 makes the roller move from "4" to "5" once scrollTask calls
        // startRoll.
        String preDay = String.valueOf(day - 1);
        preTextView.setText(preDay);
        preTextView.setTextSize(textSize);
        preTextView.setTextColor(color);
        preTextView.setGravity(Gravity.CENTER);

        TextView newTextView = new TextView(context);
        String dayText = String.valueOf(day);
        newTextView.setText(dayText);
        newTextView.setTextSize(textSize);
        newTextView.setTextColor(color);

        digitRoller.setRollViews(preTextView, newTextView);

        digitRoller.setVisibility(View.VISIBLE);
    }

    private void showContinuousSign() {
        // Used when sign-in is already recorded: the number is written into the label and the
        // roller is hidden.
        String day = String.valueOf(signedDay);
        int color = context.getResources().getColor(R.color.color_FF8383);
        String formatText = context.getString(R.string.continuous_sign);
        String finalText = String.format(formatText, day);
        SpannableString spannableString = new SpannableString(finalText);
        // Colors the day number from character offset 5; signedDay 12 gives a span over offsets 5
        // to 7.
        spannableString.setSpan(new ForegroundColorSpan(color), 5, 5 + day.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        serialText.setText(spannableString);

        digitRoller.setVisibility(View.GONE);
    }

    private void bindClicks() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignInDialog.this.dismiss();
            }
        });
        advImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAdv();
            }
        });
    }

    private void openAdv() {
        if (adv == null) {
            return;
        }
        String advLink = adv.getEncodelink();
        // Nothing opens when the advert has no link.
        if (TextUtils.isEmpty(advLink)) {
            return;
        }
        SchemeJumpUtil.openUrl(context, advLink);
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every call of dismiss, including the close button's, after the dialog itself has
        // been dismissed.
        SignManager.getInstance().onDialogDismissed();
    }

    // 1500 ms rolls the day counter, any other delay scrolls the day list
    Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // With delay 1500 the roller starts. Any other value scrolls the grid to
            // scrollPosition.
            if (delay == 1500) {
                if (digitRoller == null) {
                    return;
                }
                digitRoller.startRoll();
            } else {
                if (dayList == null) {
                    return;
                }
                dayList.smoothScrollToPosition(scrollPosition);
            }
        }
    };

    private void animateSign(SignIconRelativeLayout signIconRelativeLayout, LottieAnimationView lottieAnimationView,
                             ImageView ivSignGetedToday, int position, SignDayViewHolder holder) {
        // Timeline: after a 1000 ms start delay the star scales 1 to 1.2 to 1 over 500 ms. At its
        // end the cell loses its selected look and the Lottie animation plays. When that ends, the
        // done icon appears and scales from 2 to 1 over 500 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(signIconRelativeLayout, View.SCALE_X, 1, 1.2f, 1),
                ObjectAnimator.ofFloat(signIconRelativeLayout, View.SCALE_Y, 1, 1.2f, 1));
        animatorSet.setDuration(500);

        final AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(ObjectAnimator.ofFloat(ivSignGetedToday, View.SCALE_X, 2, 1),
                ObjectAnimator.ofFloat(ivSignGetedToday, View.SCALE_Y, 2, 1));
        animatorSet1.setDuration(500);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                holder.bgBox.setSelected(false);
                holder.starLayout.setSelect(false);
                holder.expValue.setSelected(false);
                holder.daysText.setSelected(false);
                holder.giftName.setSelected(false);

                // Uses the cached composition when the async load has finished, otherwise loads
                // the same asset directly.
                if (composition != null) {
                    lottieAnimationView.setComposition(composition);
                } else {
                    lottieAnimationView.setAnimation(animFile);
                }
                lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ivSignGetedToday.setVisibility(View.VISIBLE);
                        animatorSet1.start();
                    }
                });
                lottieAnimationView.playAnimation();
            }
        });
        animatorSet.setStartDelay(1000);
        animatorSet.start();

        // Posted as the star animation starts, so the counter rolls 1500 ms later, when the 1000
        // ms delay plus the 500 ms star scaling end.
        delay = 1500;
        digitRoller.postDelayed(scrollTask, delay);

        animatorSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                int rowSize = 8;
                // Worked example: position 3 gives 4 % 4 == 0, so with more than eight days
                // scrollTask runs 650 ms later with delay 650 and scrolls to position 8.
                // scrollPosition is set after posting, but both happen on the main thread before
                // the task can run.
                if (((position + 1) % 4 == 0) && days != null && days.size() > rowSize) {
                    delay = 650;
                    if (digitRoller != null) {
                        digitRoller.postDelayed(scrollTask, delay);
                        scrollPosition = position + 5;
                    }
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (digitRoller != null) {
            // Removes every pending post of the shared task, so neither the roll nor the scroll
            // runs after the dialog leaves the window.
            digitRoller.removeCallbacks(scrollTask);
        }
    }

    /**
     * Binds each check-in day to a cell. All binding happens in bindClickListeners, the hook this
     * adapter overrides.
     */
    class SignDayAdapter extends BaseRecyclerAdapter<DataCheckInContentResp> {
        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.dialog_sigin_everyday_item_layout, parent, false);
            return new SignDayViewHolder(itemView);
        }

        @Override
        protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int adapterType, int position) {
            DataCheckInContentResp dataCheckInContentResp = getItem(position);
            if (dataCheckInContentResp == null) {
                return;
            }
            SignDayViewHolder holder = (SignDayViewHolder) viewHolder;
            // Worked example: with signedDay 3 and isToday, days 1 and 2 are pre-signed, day 3 is
            // the requesting cell, and days 4 and up are neither.
            boolean isPreSign = dataCheckInContentResp.getDayN() < signedDay ? true : false;
            boolean isCurrentRequesting = dataCheckInContentResp.getDayN() == signedDay && isToday ? true
                    : false;
            // Selected state is the not-yet-collected look; pre-signed cells are unselected and
            // show getIcon.
            holder.bgBox.setSelected(!isPreSign);
            holder.starLayout.setSelect(!isPreSign);
            holder.expValue.setSelected(!isPreSign);
            holder.daysText.setSelected(!isPreSign);
            holder.giftName.setSelected(!isPreSign);
            holder.getIcon.setVisibility(isPreSign ? View.VISIBLE : View.GONE);

            holder.daysText.setText(String.format(context.getString(R.string.dialog_to_sign_days),
                    dataCheckInContentResp.getDayN()));
            holder.giftName.setText(dataCheckInContentResp.getFreeGoodDesc());
            holder.expValue.setText(String.format(context.getString(R.string.sign_exp_value),
                    dataCheckInContentResp.getExp()));
            holder.lottieToday.setImageAssetsFolder(animFolder);
            holder.starLayout.setIconUrls(dataCheckInContentResp.getGrayIconUrl(), dataCheckInContentResp.getIconUrl());
            // Cells other than today's requesting one stop here, with just the state set above.
            if (!isCurrentRequesting) {
                return;
            }
            // If sign-in is not yet recorded, the sign animation runs, starting again on each bind
            // of this position. If it is already recorded, the cell goes straight to its final
            // unselected look with the done icon.
            if (!isSigned) {
                animateSign(holder.starLayout, holder.lottieToday, holder.todayDoneIcon, position, holder);
            } else {
                holder.bgBox.setSelected(false);
                holder.starLayout.setSelect(false);
                holder.expValue.setSelected(false);
                holder.daysText.setSelected(false);
                holder.giftName.setSelected(false);
                holder.todayDoneIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Caches the views of one day cell so that binding does not look them up again.
     */
    class SignDayViewHolder extends RecyclerView.ViewHolder {
        private CheckedTextView bgBox;
        private SignIconRelativeLayout starLayout;
        private CheckedTextView giftName;
        private CheckedTextView expValue;
        private LottieAnimationView lottieToday;
        private ImageView todayDoneIcon;
        private ImageView getIcon;
        private CheckedTextView daysText;

        public SignDayViewHolder(View itemView) {
            super(itemView);
            starLayout = itemView.findViewById(R.id.ctv_sign_star_7);
            giftName = itemView.findViewById(R.id.tv_gift_name_7);
            expValue = itemView.findViewById(R.id.tv_exp_value_7);
            lottieToday = itemView.findViewById(R.id.lottie_sign_today_7);
            todayDoneIcon = itemView.findViewById(R.id.iv_sign_geted_today_7);
            getIcon = itemView.findViewById(R.id.iv_sign_geted_7);
            daysText = itemView.findViewById(R.id.tv_sign_days_7);
            bgBox = itemView.findViewById(R.id.ctv_sign_bg_7);
        }
    }
}
