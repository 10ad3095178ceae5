/*
 * Parcelable record of one shared element's id, alpha, on-screen top-left position and pixel size.
 * It is carried in the launching Intent from TransParamsBuilder to ActivityTransition.
 */
package com.solrino.kilanovel.view.transition;

import android.os.Parcel;
import android.os.Parcelable;

public class TransParams implements Parcelable {
    private int id;

    private float alpha;

    /**
     * These are screen coordinates of the view's top-left corner, as filled from
     * View.getLocationOnScreen.
     */
    private int screenX;

    private int screenY;

    /**
     * Width and height are in pixels. ActivityTransition divides them by the target view's size to
     * get the scale.
     */
    private int width;

    private int height;

    public TransParams(int id, float alpha, int screenX, int screenY, int width, int height) {
        this.id = id;
        this.alpha = alpha;
        this.screenX = screenX;
        this.screenY = screenY;
        this.width = width;
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public int getScreenX() {
        return screenX;
    }

    public void setScreenX(int screenX) {
        this.screenX = screenX;
    }

    public int getScreenY() {
        return screenY;
    }

    public void setScreenY(int screenY) {
        this.screenY = screenY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the reading order in TransParams(Parcel). Changing one
        // without the other mixes up the values.
        dest.writeInt(this.id);
        dest.writeFloat(this.alpha);
        dest.writeInt(this.screenX);
        dest.writeInt(this.screenY);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    protected TransParams(Parcel in) {
        this.id = in.readInt();
        this.alpha = in.readFloat();
        this.screenX = in.readInt();
        this.screenY = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    /**
     * getParcelableArrayListExtra uses this CREATOR to rebuild each element of the list.
     */
    public static final Creator<TransParams> CREATOR = new Creator<TransParams>() {
        @Override
        public TransParams createFromParcel(Parcel source) {return new TransParams(source);}

        @Override
        public TransParams[] newArray(int size) {return new TransParams[size];}
    };

    @Override
    public String toString() {
        // Used in the enter animation's log line.
        return "TransParams{" +
                "id=" + id +
                ", alpha=" + alpha +
                ", screenX=" + screenX +
                ", screenY=" + screenY +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
