/*
 * Holds this app's C2D_MESSAGE permission name as one constant.
 */
package com.wellavia;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.wellavia.permission.C2D_MESSAGE";
    }
}
