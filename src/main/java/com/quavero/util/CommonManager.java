/*
 * Lazily created process-wide singleton holding txReward, a shared string starting empty.
 */
package com.quavero.util;

public class CommonManager {

    private static CommonManager mInstance;

    public String txReward = "";


    public static synchronized CommonManager getInstance() {
        if (mInstance == null) {
            mInstance = new CommonManager();
        }
        return mInstance;
    }

}
