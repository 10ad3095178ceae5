/*
 * Records where chosen views sit on screen and how big they are, so a transition can start from
 * those bounds. create and makeOptions only wrap the constructor. collectViewAttrs must be called
 * while the views are laid out; until then getViewAttrs returns null. ViewAttrs is Parcelable so
 * the list can travel in an Intent or Bundle.
 */
package com.solrino.kilanovel.communitygroup.anim;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

/**
 * 页面过渡动画配置项
 *
 */
public class EasyTransitionOptions {
    private Activity activity;
    private View[] views;
    private ArrayList<ViewAttrs> viewAttrs;

    public EasyTransitionOptions(Activity activity, View[] views) {
        this.activity = activity;
        this.views = views;
    }

    public static EasyTransitionOptions create(Activity activity, View... views) {
        return new EasyTransitionOptions(activity, views);
    }

    public static EasyTransitionOptions makeOptions(Activity activity, View... views) {
        return create(activity, views);
    }

    /**
     * Each call builds a new list, in the same order as views, from absolute screen pixel
     * coordinates. A view that has not been laid out yet reports width and height 0.
     */
    public void collectViewAttrs() {
        if (views != null) {
            viewAttrs = new ArrayList<>();
            for (View view : views) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                viewAttrs.add(new ViewAttrs(view.getId(), location[0], location[1], view.getWidth(), view.getHeight()));
            }
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public ArrayList<ViewAttrs> getViewAttrs() {
        return viewAttrs;
    }

    public static class ViewAttrs implements Parcelable {
        public int id;
        public float x;
        public float y;
        public float width;
        public float height;

        public ViewAttrs(int id, float x, float y, float width, float height) {
            this.id = id;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeFloat(this.x);
            dest.writeFloat(this.y);
            dest.writeFloat(this.width);
            dest.writeFloat(this.height);
        }

        protected ViewAttrs(Parcel in) {
            this.id = in.readInt();
            this.x = in.readFloat();
            this.y = in.readFloat();
            this.width = in.readFloat();
            this.height = in.readFloat();
        }

        /**
         * Parcelable needs this static CREATOR to rebuild ViewAttrs items when the list is read
         * back.
         */
        public static final Parcelable.Creator<ViewAttrs> CREATOR = new Parcelable.Creator<ViewAttrs>() {
            @Override
            public ViewAttrs createFromParcel(Parcel source) {
                return new ViewAttrs(source);
            }

            @Override
            public ViewAttrs[] newArray(int size) {
                return new ViewAttrs[size];
            }
        };
    }
}
