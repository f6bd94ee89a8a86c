/*
 * Callback run when a button is clicked, taking no arguments.
 */
package com.quavero.util.update;

public interface OnBtnClickL {

    void onBtnClick();

}
