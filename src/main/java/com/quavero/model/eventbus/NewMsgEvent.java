/*
 * Event carrying one flag telling subscribers whether new messages exist.
 */
package com.quavero.model.eventbus;

public class NewMsgEvent {
    public boolean hasNewMsg;

    public NewMsgEvent(boolean hasNewMsg) {
        this.hasNewMsg = hasNewMsg;
    }
}
