// Stand-in for the SwipeToLoadLayout library: a refresh listener that pages back (older items) on pull.
package swipetoloadlayout;

public interface OnLoadMoreListener2 extends OnRefreshListener {
}
