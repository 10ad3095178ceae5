/*
 * Exposes a view's width, height, margins and tag through plain getters and setters, and @Keep
 * stops code shrinking from removing or renaming them. Each setter edits the layout params object
 * captured in the constructor and reassigns it, so the view is laid out again.
 */
package com.solrino.kilanovel.tabme.makeface.view;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

@Keep
public class ViewDelegate {
    private View mTarget;
    private ViewGroup.MarginLayoutParams mParams;

    public ViewDelegate(@NonNull View target){
        this.mTarget = target;
        // The view must already carry MarginLayoutParams, because any other params type throws
        // ClassCastException here.
        mParams = (ViewGroup.MarginLayoutParams) mTarget.getLayoutParams();
    }



    public void setWidth(int width){
        mParams.width  = width;
        mTarget.setLayoutParams(mParams);
    }

    /**
     * Returns the laid-out size, which does not reflect a width just set until the next layout
     * pass. The margin getters read the params directly instead.
     */
    public int getWidth(){
        return mTarget.getWidth();
    }

    public void setHeight(int height){
        mParams.height  = height;
        mTarget.setLayoutParams(mParams);
    }

    public int getHeight(){
        return mTarget.getHeight();
    }

    public void setLeftMargin(int leftMargin){
        mParams.leftMargin = leftMargin;
        mTarget.setLayoutParams(mParams);
    }

    public int getLeftMargin(){
        return mParams.leftMargin;
    }

    public void setTopMargin(int topMargin){
        mParams.topMargin = topMargin;
        mTarget.setLayoutParams(mParams);
    }

    public int getTopMargin(){
        return mParams.topMargin;
    }

    public void setRightMargin(int rightMargin){
        mParams.rightMargin = rightMargin;
        mTarget.setLayoutParams(mParams);
    }

    public int getRightMargin(){
        return mParams.rightMargin;
    }

    public void setBottomMargin(int bottomMargin){
        mParams.bottomMargin = bottomMargin;
        mTarget.setLayoutParams(mParams);
    }
    public int getBottomMargin(){
        return mParams.bottomMargin;
    }

    public Object getTag(){
        return mTarget.getTag();
    }

    public void setTag(Object tag){
        mTarget.setTag(tag);
    }
}
