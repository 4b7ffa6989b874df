/*
 * Always answers false, so every wallpaper action stays available on every device.
 */
package com.talnotro.wallpaperhd;

/** What the device lets the app do. */
public final class DeviceCapabilities
{
    /** Restricted devices get no wallpaper actions. No device is known to be restricted. */
    public static boolean isRestricted()
    {
        return false;
    }
}
