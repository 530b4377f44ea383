/*
 * Gives every subclass two helpers: it plays the key-click sound through the system AudioManager,
 * and it sets the wallpaper to the item that KisekaeState currently selects, looked up in
 * KisekaeCatalog's image table.
 */
package org.garvivo.android.mochipanwallpaper.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import java.io.IOException;

import data.KisekaeCatalog;
import data.KisekaeState;

/**
 * What every screen of the app shares: the click sound and setting the chosen wallpaper.
 */
public class BaseActivity extends Activity
{
    private static final String TAG = "BaseActivity";

    protected void playClickSound()
    {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
    }

    /**
     * Makes the full-size image of the item selected in KisekaeState the device's wallpaper.
     */
    protected void setWallpaper()
    {
        int index = KisekaeState.getInstance().getSelectedIndex();
        try
        {
            // Column 0 of the row is the full-size image; an IOException from WallpaperManager is
            // only logged, so callers get no sign that it failed.
            WallpaperManager.getInstance(this).setResource(KisekaeCatalog.itemImages[index][0]);
        }
        catch (IOException e)
        {
            Log.e(TAG, "Could not set the wallpaper", e);
        }
    }
}
