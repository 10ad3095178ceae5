/*
 * A TextView that shows a guard level and a join date through the guard_time_format string, which
 * receives the level and a date string. The long overload formats epoch milliseconds as
 * yyyy-MM-dd, and the String overload uses text the caller has already formatted. The
 * setLevelAndJoinTime methods forward to these.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solrino.base.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 守护等级与加入时间
 */
public class GuardTimeView extends TextView {

    public GuardTimeView(Context context) {
        this(context, null);
    }

    public GuardTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param joinTime 加入时间（毫秒）
     */
    public void setLevelAndTime(int level, long joinTime) {
        // The date uses the default time zone; for example, 0 ms gives 1970-01-01 in UTC but
        // 1969-12-31 in any zone behind UTC.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(joinTime));
        setText(getResources().getString(R.string.guard_time_format, level, date));
    }

    public void setLevelAndJoinTime(int level, long joinTime) {
        setLevelAndTime(level, joinTime);
    }

    /**
     * @param joinTime 加入时间，服务端已格式化的文字
     */
    public void setLevelAndTime(int level, String joinTime) {
        // A null time becomes an empty string, so the format still gets two arguments. A literal
        // null argument resolves to this overload, because long cannot be null.
        setText(getResources().getString(R.string.guard_time_format, level, joinTime == null ? "" : joinTime));
    }

    public void setLevelAndJoinTime(int level, String joinTime) {
        setLevelAndTime(level, joinTime);
    }
}
