package com.jaltalin.linkus.nativecode;

/**
 * Call functions of the SDK's native library, which YlsBase loads.
 */
public class YlsCall {
    /**
     * Fetches the personal call records since the given timestamp into the call log.
     */
    public static native int syncPSeriesCdrBlock(int time);
}
