/*
 * Declares a single no-argument onClick callback for a listener to implement.
 */
package com.quavaren.impl;

public interface OnNoDataOrNetRefreshListener {
    public void onClick();
}
