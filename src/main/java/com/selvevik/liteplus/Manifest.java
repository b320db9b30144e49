package com.selvevik.liteplus;

/**
 * Holds the app's custom permission name as a constant.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission to receive remote notifications from Google Play Services
         */
        public static final String C2D_MESSAGE = "com.selvevik.liteplus.permission.C2D_MESSAGE";
    }
}
