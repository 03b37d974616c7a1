/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.BELDEREX.RuSmeta;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.BELDEREX.RuSmeta.permission.C2D_MESSAGE";
    }
}
