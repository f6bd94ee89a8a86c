/*
 * Event carrying the int list position of a message to remove.
 */
package com.quavero.model.eventbus;

public class DeleteMsgEvent {
    public int position;

    public DeleteMsgEvent(int position) {
        this.position = position;
    }
}
