/*
 * Stand-in for the ad service, which is not part of this build: it loads no ad and hides the ad
 * slot, so that the screens run without one.
 */
package com.talnotro.wallpaperhd;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader
{
    public static void load(Activity activity, LinearLayout adLayout)
    {
        if (adLayout != null)
            adLayout.setVisibility(View.GONE);
    }
}
