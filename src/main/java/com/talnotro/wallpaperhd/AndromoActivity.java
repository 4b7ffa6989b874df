/*
 * Base activity whose onCreate sets the order every screen relies on. The subclass's layout hook
 * runs first. The toolbar is then looked up in that layout and installed, and a tap on Up becomes
 * a finish() call. One isParentReachable answer does two jobs: it shows the Up arrow and decides
 * whether a home tap is consumed here.
 */
package com.talnotro.wallpaperhd;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the app's screens. A subclass gives its layout through the {@link #setContentView()}
 * hook; the layout's toolbar becomes the action bar when {@link #isToolbarEnabled()}, with Up
 * shown where {@link #isParentReachable()}.
 */
public abstract class AndromoActivity extends AppCompatActivity
{
    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Must run before the toolbar lookup below, which searches the layout this hook installs.
        setContentView();
        if (isToolbarEnabled())
        {
            Toolbar toolbar = findViewById(R.id.toolbar);
            // A layout without R.id.toolbar is skipped silently rather than failing.
            if (toolbar != null)
            {
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
            }
        }
    }

    protected void setToolbarTitle(int titleId)
    {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle(titleId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        if (menuitem.getItemId() == android.R.id.home && isParentReachable())
        {
            // The parent started this screen and lies below it: closing it goes back there.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuitem);
    }
}
