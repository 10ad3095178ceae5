/*
 * Event whose only content is the panel type chosen by the constructor.
 */
package com.solrino.room.core.event;

/**
 * Asks the room to open its input panel; type 5 selects the global broadcast tab and type 6 the
 * wall tab.
 */
public class ShowInputPanelEvent {

    public int type;

    public ShowInputPanelEvent(int type) {
        this.type = type;
    }
}
