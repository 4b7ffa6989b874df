/*
 * Decides Up navigation from the manifest alone: an activity is reachable when NavUtils finds a
 * declared parent activity name for it, whatever style is passed.
 */
package com.talnotro.wallpaperhd;

import android.app.Activity;
import android.support.v4.app.NavUtils;

/** Tells whether an activity has a parent to navigate Up to. */
public class ParentChecker
{
    /**
     * @param activity the activity asking
     * @param style the toolbar style of the activity; Up is shown the same way for every style
     * @return whether the manifest names a parent activity for {@code activity}
     */
    public boolean isReachable(Activity activity, String style)
    {
        return NavUtils.getParentActivityName(activity) != null;
    }
}
