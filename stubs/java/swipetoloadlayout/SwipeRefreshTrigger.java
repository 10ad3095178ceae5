// Stand-in for the SwipeToLoadLayout library: a header told when refreshing starts.
package swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
