/*
 * Holds the app's cloud-to-device message permission name as a constant.
 */
package com.ralvavan.familyfeud;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.ralvavan.familyfeud.permission.C2D_MESSAGE";
    }
}
