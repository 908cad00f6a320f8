package com.video.test;

public final class Manifest {
    public static final class permission {
        /**
         * Uses the com.elvivio.ptisongs prefix, not this class's own package.
         */
        public static final String C2D_MESSAGE="com.elvivio.ptisongs.permission.C2D_MESSAGE";
    }
}
