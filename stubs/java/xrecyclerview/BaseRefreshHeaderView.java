// Stand-in for the XRecyclerView library: base view of a pull-to-refresh header.
package xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseRefreshHeaderView extends LinearLayout implements RefreshHeader {

    public BaseRefreshHeaderView(Context context) {
        this(context, null);
    }

    public BaseRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
