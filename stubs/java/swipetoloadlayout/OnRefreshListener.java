// Stand-in for the SwipeToLoadLayout library: told when the user pulls down to refresh.
package swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
