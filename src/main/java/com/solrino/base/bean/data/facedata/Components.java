/*
 * Holds a base resource and a hair part, and builds comma-terminated id strings from them;
 * getChildrenResIds puts the base id first, then the hair id.
 */
package com.solrino.base.bean.data.facedata;

import android.text.TextUtils;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.facedata.base.BaseRes;

/**
 * The parts a face model is made of: its base model and the parts put on it, each a resource.
 */
public class Components implements BaseData {

    private BaseRes base;
    private Hairs hairs;

    public BaseRes getBase() {
        return base;
    }

    public Hairs getHairs() {
        return hairs;
    }

    public String getBaseId() {
        // Unlike idWithComma, this returns null when there is no base and returns an empty id as
        // is.
        return base == null ? null : base.getResId();
    }

    /** The resource ids of all the parts, base included, each followed by a comma. */
    public String getChildrenResIds() {
        // Base "12" and hair "34" give "12,34,"; with no base id it is "34,", and with neither it
        // is "".
        return idWithComma(base) + getChildrenResIdsExceptBase();
    }

    /** The resource ids of the parts on the base, each followed by a comma. */
    public String getChildrenResIdsExceptBase() {
        return hairs == null ? "" : idWithComma(hairs.getAll());
    }

    private static String idWithComma(BaseRes res) {
        // Skips a null resource or an empty id, so no stray comma is produced.
        return res == null || TextUtils.isEmpty(res.getResId()) ? "" : res.getResId() + ",";
    }

    /** The hair part. */
    public static class Hairs implements BaseData {

        private BaseRes all;

        public BaseRes getAll() {
            return all;
        }

        public void setAll(BaseRes all) {
            this.all = all;
        }
    }
}
