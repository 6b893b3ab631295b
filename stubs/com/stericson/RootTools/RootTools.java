// Stand-in for RootTools: the device has no root.
package com.stericson.RootTools;

public class RootTools {

    /**
     * Fixed false, whereas RootTools itself searches the device for a su binary.
     */
    public static boolean isRootAvailable() {
        return false;
    }

    public static boolean isAccessGiven() {
        return false;
    }
}
