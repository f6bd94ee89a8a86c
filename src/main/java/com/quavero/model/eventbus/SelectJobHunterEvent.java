/*
 * Event carrying one selected id, as a string, to its subscribers.
 */
package com.quavero.model.eventbus;

/**
 * 选择求职者的ID
 *
 */
public class SelectJobHunterEvent {
    public String id;

    public SelectJobHunterEvent(String id) {
        this.id = id;
    }
}
