/*
 * Holds at most one transition animation and one visual animation, advances them by a time slice
 * on each render tick, and serializes the ones still running into a JSON array. The render loop
 * calls HasAnimation, then UpdateAni, then ToSerialData, and forwards the string only when it is
 * not "[]". Adding an animation replaces any earlier one of the same group. RemoveAllAnimation
 * marks both finished but keeps the references, so later ticks skip them.
 */
package com.solrino.avgrela;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class UxAniManager {

    /**
     * One slot per group; a finished animation stays referenced until it is replaced or onDestroy
     * runs, and UpdateAni, HasAnimation and ToSerialData skip it by its status.
     */
    private UxAnimation mTransEffectAni = null;
    private UxAnimation mVisualEffectAni = null;

    private static final String GROUPID = "groupID";
    private static final String TYPEID = "typeID";
    private static final String DURATION = "duration";
    private static final String PERCENT  = "percent";

    /*release the manager*/
    public void onDestroy() {

        if (mTransEffectAni != null) {
            mTransEffectAni = null;
        }
        if (mVisualEffectAni != null) {
            mVisualEffectAni = null;
        }
    }

    /*send the animation parameters to the manager*/
    public void AddAnimation(UxAnimation animationInfo) {
        // Only a transition animation has its remaining time reset to the full duration and its
        // status set to running here; a visual animation is stored as given, and any other group
        // is ignored.
        if (animationInfo.group == UxAnimation.UxAnimationType.AVG_EFF_TRANSANI) {
            mTransEffectAni = animationInfo;
            mTransEffectAni.restTime = animationInfo.duration;
            mTransEffectAni.status = UxAnimation.ANI_STATUS_RUN;
        }
        else if (animationInfo.group == UxAnimation.UxAnimationType.AVG_EFF_VISUALANI) {
            mVisualEffectAni = animationInfo;
        }
    }

    /*Update and send the animation information to the upper layer*/
    public void UpdateAni(int timeslice) {

        // Finished animations are not updated again, so through this path a listener hears
        // onFinished once.
        if (mTransEffectAni != null && mTransEffectAni.status != UxAnimation.ANI_STATUS_FINISHED) {
            mTransEffectAni.UpdateAni(timeslice);
        }
        if (mVisualEffectAni != null && mVisualEffectAni.status != UxAnimation.ANI_STATUS_FINISHED) {
            mVisualEffectAni.UpdateAni(timeslice);
        }
    }

    /*check one animation has been in process*/
    public boolean HasAnimation() {
        boolean bHasTransEff = false;
        boolean bHasVisualEff = false;
        if (mTransEffectAni != null && mTransEffectAni.status == UxAnimation.ANI_STATUS_RUN) {
            bHasTransEff = true;
        }

        if (mVisualEffectAni != null && mVisualEffectAni.status == UxAnimation.ANI_STATUS_RUN) {
            bHasVisualEff = true;
        }

        if (bHasTransEff || bHasVisualEff) {
            return true;
        }
        else {
            return false;
        }
    }

    /*release all animation including trans and visual*/
    public void RemoveAllAnimation() {
        // Setting restTime to -1 and status to finished stops further updates and drops both from
        // ToSerialData, without calling any listener.
        if (mTransEffectAni != null) {
            mTransEffectAni.restTime = -1;
            mTransEffectAni.status = UxAnimation.ANI_STATUS_FINISHED;
        }
        if (mVisualEffectAni != null) {
            mVisualEffectAni.restTime = -1;
            mVisualEffectAni.status = UxAnimation.ANI_STATUS_FINISHED;
        }
    }

    /**
     * Builds an array of zero to two objects, each with the keys groupID, typeID, duration and
     * percent; e.g. a running transition of type 1 over 3500 ms at half way gives one object
     * holding 0, 1, 3500 and 0.5, and no running animation gives "[]". If a put throws, the partly
     * filled object is still appended.
     */
    public String ToSerialData() {

        JSONArray aniArrayObject = new JSONArray();
        if (mTransEffectAni != null && mTransEffectAni.status != UxAnimation.ANI_STATUS_FINISHED) {
            JSONObject aniSingleEvent = new JSONObject();
            try {
                aniSingleEvent.put(GROUPID, mTransEffectAni.group);
                aniSingleEvent.put(TYPEID, mTransEffectAni.type);
                aniSingleEvent.put(DURATION, mTransEffectAni.duration);
                aniSingleEvent.put(PERCENT, mTransEffectAni.percent);
            }
            catch (Exception e) {
                Log.e("UxAnimanager", "exception 1");
            }

            aniArrayObject.put(aniSingleEvent);
        }

        if (mVisualEffectAni != null && mVisualEffectAni.status != UxAnimation.ANI_STATUS_FINISHED) {
            JSONObject aniSingleEvent = new JSONObject();
            try {
                aniSingleEvent.put(GROUPID, mVisualEffectAni.group);
                aniSingleEvent.put(TYPEID, mVisualEffectAni.type);
                aniSingleEvent.put(DURATION, mVisualEffectAni.duration);
                aniSingleEvent.put(PERCENT, mVisualEffectAni.percent);
            }
            catch (Exception e) {
                Log.e("UxAnimanager", "exception 2");
            }

            aniArrayObject.put(aniSingleEvent);
        }

        return aniArrayObject.toString();
    }
}
