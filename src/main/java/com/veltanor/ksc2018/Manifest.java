/*
 * Holds two permission names as string constants: the app's own C2D_MESSAGE permission and
 * external storage writing.
 */
package com.veltanor.ksc2018;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.veltanor.ksc2018.permission.C2D_MESSAGE";
        public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    }
}
