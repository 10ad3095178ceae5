// Stand-in for the XRecyclerView library: what the list asks of its pull-to-refresh header.
package xrecyclerview;

public interface RefreshHeader {
    int STATE_NORMAL = 0;
    int STATE_RELEASE_TO_REFRESH = 1;
    int STATE_REFRESHING = 2;
    int STATE_DONE = 3;

    void setProgressStyle(int style);

    void setArrowImageView(int resid);

    void setState(int state);

    int getState();

    void setVisibleHeight(int height);

    int getVisibleHeight();

    /** Grows or shrinks the header by the pulled distance. */
    void onMove(float delta);

    /** Returns true when this release starts a refresh. */
    boolean onRelease();

    void onRefreshComplete();
}
