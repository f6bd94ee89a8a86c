package com.quavero.model.eventbus;

/**
 * 展示首页弹窗
 */

public class ShowIndexPopEvent {
}
