/*
 * Rotates through bulletin items one at a time on a ViewFlipper, switching every flipInterval
 * milliseconds with the configured in and out animations. setAdapter asks the Adapter for every
 * item view once, tags each view with its position and starts flipping. A click on an item goes
 * through onClick, which reads that tag and passes it to the registered listener. The Adapter owns
 * the item list that getCount, getItem and the subclass's getView read.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.solrino.kilanovel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告栏，循环翻动显示 Adapter 提供的条目。
 * 自定义 Adapter 需继承 BulletinBoardView.Adapter 并实现 getView() 返回条目 View；
 * 通过 setOnBulletinItemClickListener() 监听条目点击，回调参数为被点击条目的位置。
 */
public class BulletinBoardView extends ViewFlipper implements View.OnClickListener {
    private final static int DEFAULT_FLIP_INTERVAL = 3000;
    private static final int DEFAULT_IN_ANIMATION = R.anim.bulletboard_in_enter;
    private static final int DEFAULT_OUT_ANIMATION = R.anim.bulletboard_out_enter;

    public interface OnBulletinItemClickListener {
        void onItemClick(int position);
    }

    private OnBulletinItemClickListener itemClickListener;
    private int flipInterval = DEFAULT_FLIP_INTERVAL;
    private int inAnimationRes = DEFAULT_IN_ANIMATION;
    private int outAnimationRes = DEFAULT_OUT_ANIMATION;

    public BulletinBoardView(Context context) {
        super(context);
        configure();
    }

    public BulletinBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Styleable indices 1, 0 and 2 hold the flip interval and the in and out animation
        // resources, and each missing value falls back to its default; configure runs after them
        // so it applies the values just read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BulletinBoardView);
        flipInterval = a.getInt(1, DEFAULT_FLIP_INTERVAL);
        inAnimationRes = a.getResourceId(0, DEFAULT_IN_ANIMATION);
        outAnimationRes = a.getResourceId(2, DEFAULT_OUT_ANIMATION);
        a.recycle();
        configure();
    }

    private void configure() {
        setFlipInterval(flipInterval);
        setInAnimation(AnimationUtils.loadAnimation(getContext(), inAnimationRes));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), outAnimationRes));
    }

    public void setAdapter(Adapter adapter) {
        if (adapter == null) {
            return;
        }
        // Each item view is built once here, so later addAll or setData calls don't reach the
        // board until setAdapter runs again; views already added are kept, so a second call
        // appends another set.
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i);
            v.setTag(i);
            addView(v);
            v.setOnClickListener(this);
        }
        // Flipping starts even when the adapter has no items.
        startFlipping();
    }

    @Override
    public void onClick(View v) {
        // setAdapter gave every clickable child an Integer tag, so the cast yields its adapter
        // position.
        int position = (int) v.getTag();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    public void setOnBulletinItemClickListener(OnBulletinItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public abstract static class Adapter<T> {

        protected List<T> items;
        private final LayoutInflater inflater;

        public Adapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void addAll(List<T> items) {
            if (items == null) return;
            // The list is created lazily, so addAll works before or after setData; null input is
            // ignored and duplicates are kept.
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.addAll(items);
        }

        /**
         * Replaces the items with a copy of the given list; a null list empties the board.
         */
        public void setData(List<T> items) {
            this.items = items == null ? null : new ArrayList<>(items);
        }

        public int getCount() {
            return items == null ? 0 : items.size();
        }

        protected View inflateItem(int resId) {
            // With a null root nothing is attached, so layout_ attributes on the item layout's
            // root element are not applied.
            return inflater.inflate(resId, null);
        }

        /**
         * Valid only for a position below getCount(); with no items set, items is null and this
         * call throws.
         */
        public T getItem(int position) {
            return items.get(position);
        }

        abstract public View getView(int position);
    }
}
