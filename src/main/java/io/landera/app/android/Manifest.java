/*
 * Holds Android permission name strings as constants, so code can refer to them by field instead
 * of by literal.
 */
package io.landera.app.android;

public final class Manifest {
     public static final class permission {
         public static final String MEDIA_CONTENT_CONTROL = "android.permission.MEDIA_CONTENT_CONTROL";
         public static final String SET_WALLPAPER = "android.permission.SET_WALLPAPER";
     }
 }
