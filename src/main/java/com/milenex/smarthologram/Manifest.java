/*
 * Holds a single permission-name string constant inside the nested permission class.
 */
package com.milenex.smarthologram;

public final class Manifest {

    public static final class permission {
        public static final String det = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.ScanTag.ndk.det";
    }
}
