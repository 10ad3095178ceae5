// Stand-in for the SwipeToLoadLayout library: told when the user pushes up to load more.
package swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
