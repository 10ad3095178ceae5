/*
 * Carries one animation's group, type, duration and progress, and advances itself by time slices,
 * reporting progress and completion to an optional listener. Status starts as running and turns to
 * finished once the remaining time reaches zero.
 */
package com.solrino.avgrela;

public class UxAnimation {

    public static final int ANI_STATUS_FINISHED  = 0;
    public static final int ANI_STATUS_RUN       = 1;

    public int group;
    public int type;
    public int duration;
    public int restTime;
    public float percent;
    public int status;
    public onAnimationListener aniListener = null;

    public static final int ERR_BITMAP_MISS      = -101;

    public class UxAnimationType {
        public static final int AVG_EFF_TRANSANI     = 0;
        public static final int AVG_EFF_VISUALANI    = 1;
    }

    public class UxAnimationCode {
        public static final int AVG_EFF_TRANS_QUICK  = 0;
        public static final int AVG_EFF_TRANS_MID    = 1;
        public static final int AVG_EFF_TRANS_SLOW   = 2;
        public static final int AVG_EFF_VISUAL_SHAKE = 0;
    }

    public UxAnimation(int groupID, int typeID, int animationDuration, onAnimationListener listener) {

        group      = groupID;
        type       = typeID;
        duration   = animationDuration;
        restTime   = duration;
        aniListener = listener;
        percent = 0.0f;
        status = ANI_STATUS_RUN;
    }

    /**
     * Derives the duration from the type code: 0 gives 2000 ms, 1 gives 3500 and 2 gives 5000. Any
     * other code leaves duration at 0, so the first update finishes the animation. The visual
     * shake code is also 0, so it too gets 2000.
     */
    public UxAnimation(int groupID, int typeID, onAnimationListener listener) {

        group       = groupID;
        type        = typeID;
        switch (typeID) {
            case UxAnimationCode.AVG_EFF_TRANS_QUICK:
                duration = 2000;
                break;
            case UxAnimationCode.AVG_EFF_TRANS_MID:
                duration = 3500;
                break;
            case UxAnimationCode.AVG_EFF_TRANS_SLOW:
                duration = 5000;
                break;
        }
        restTime    = duration;
        aniListener = listener;
        percent = 0.0f;
        status = ANI_STATUS_RUN;
    }

    /**
     * With duration 2000 and slices of 30, the first call leaves 1970 ms and percent 0.015. On the
     * call that brings restTime to zero or below, percent keeps its previous value, and the
     * listener gets onFinished followed by onProgress with that value.
     */
    public void UpdateAni(int timeslice) {

        if (restTime > 0) {
            restTime -= timeslice;
        }
        if (restTime <= 0) {
            status = ANI_STATUS_FINISHED;
        }
        else {
            percent = 1.0f - (float)restTime / (float)duration;
        }

        if (aniListener != null) {

            if (restTime <= 0) {
                aniListener.onFinished(this);
            }
            aniListener.onProgress(this, percent);
        }
    }

    public interface onAnimationListener {

        void onProgress(UxAnimation sender, float percent);

        void onFinished(UxAnimation sender);

        void onError(UxAnimation sender, int errorCode);
    }

}
