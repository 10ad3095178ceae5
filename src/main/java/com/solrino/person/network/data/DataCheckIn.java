/*
 * Holds values filled only by deserialisation and has no setters. A field missing from the answer
 * keeps its Java default: null for the list, ad and title, 0 for signedDay and false for both
 * flags. Callers must therefore null-check the list before using it.
 */
package com.solrino.person.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataCheckInContentResp;

import java.util.List;

/**
 * The answer to a daily sign-in: the rewards of each day, the day signed now (or last), whether it
 * is today, whether today had been signed already, an ad and the dialog's title.
 */
public class DataCheckIn implements BaseData {

    private List<DataCheckInContentResp> checkInContentList;
    private int signedDay;
    private boolean today;
    private boolean signed;
    private DataAdv adv;
    private String title;

    public List<DataCheckInContentResp> getCheckInContentList() {
        return checkInContentList;
    }

    public int getSignedDay() {
        return signedDay;
    }

    public boolean isToday() {
        return today;
    }

    public boolean isSigned() {
        return signed;
    }

    public DataAdv getAdv() {
        return adv;
    }

    public String getTitle() {
        return title;
    }
}
