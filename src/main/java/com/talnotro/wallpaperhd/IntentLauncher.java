/*
 * Thin wrapper that starts the given intent from the given activity, adding no flags and no
 * checks.
 */
package com.talnotro.wallpaperhd;

import android.app.Activity;
import android.content.Intent;

/** Starts the app's screens. */
public final class IntentLauncher
{
    public static void launch(Activity activity, Intent intent)
    {
        activity.startActivity(intent);
    }
}
