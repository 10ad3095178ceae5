// Stand-in for the SwipeToLoadLayout library: the states a header or footer view is told about.
package swipetoloadlayout;

public interface SwipeTrigger {
    void onPrepare();

    void onMove(int offset, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();

    /** The pull distance in pixels past which a release starts the refresh or load. */
    int getTriggerOffset();
}
