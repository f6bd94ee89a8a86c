package com.quavero.model.eventbus;

/**
 * 刷新用户信息eventBus
 *
 */
public class RefreshUserInfoEvent {
}
