package com.quavero.model.eventbus;

/**
 * 关闭aty
 *
 */
public class FinishAtyEvent {
}
