/*
 * Exposes the app's maps-receive permission name as a compile-time string constant.
 */
package com.ixbevik.americantides;

public final class Manifest
{
    public static final class permission
    {
        public static final String MAPS_RECEIVE = "com.ixbevik.americantides.permission.MAPS_RECEIVE";
    }
}
