/*
 * Robolectric tests start WallpaperKisekaeActivity through its launcher intent and check its views
 * against the shared KisekaeState and KisekaeCatalog singletons. Those singletons outlive each
 * activity and each test, so setup resets them before every launch. The helpers find an item's
 * frame as the parent of its image. They count an item as selected when the frame has a red
 * ColorDrawable background, and as having a badge when the frame's second child is visible.
 */
package org.garvivo.android.mochipanwallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.garvivo.android.mochipanwallpaper.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import data.KisekaeCatalog;
import data.KisekaeState;

@RunWith(RobolectricTestRunner.class)
public class WallpaperKisekaeActivityTest
{
    private WallpaperKisekaeActivity activity;

    @Before
    public void start()
    {
        // Tests share these singletons in one JVM, so without this reset a test that moves the
        // selection or clears item 1's badge would change what the next test sees.
        KisekaeState.getInstance().setSelectedIndex(0);
        KisekaeCatalog.getInstance().setNew(1, true);
        activity = launch();
    }

    private static WallpaperKisekaeActivity launch()
    {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("org.garvivo.android.mochipanwallpaper");
        // Fails early if the launcher entry opens some other activity.
        assertEquals(WallpaperKisekaeActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views are ready to
        // query.
        return Robolectric.buildActivity(WallpaperKisekaeActivity.class, intent).setup().get();
    }

    private static FrameLayout frame(WallpaperKisekaeActivity a, int id)
    {
        return (FrameLayout) a.findViewById(id).getParent();
    }

    private static boolean isRed(FrameLayout frame)
    {
        return frame.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) frame.getBackground()).getColor() == Color.RED;
    }

    private static boolean hasBadge(FrameLayout frame)
    {
        // Counts a badge only when the frame has exactly two children and the second is visible; a
        // badge that is gone or invisible counts as absent.
        return frame.getChildCount() == 2 && frame.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private int imageOf(int id)
    {
        // Reads, through Robolectric's shadow, the resource id that the ImageView's drawable was
        // created from.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launcherShowsRatioSelectionKeyAndBadge()
    {
        TextView ratio = activity.findViewById(R.id.TextCompleteRate);
        // Six of the 282 items start unlocked, and 600 / 282 is 2 in integer division.
        assertEquals("Complete 2%", ratio.getText().toString());
        assertTrue(isRed(frame(activity, R.id.ImageItem001)));
        // ImageItem007 is index 6, the first locked item, so it shows the key image and no badge.
        assertEquals(R.drawable.img_clock_key, imageOf(R.id.ImageItem007));
        assertTrue(hasBadge(frame(activity, R.id.ImageItem002)));
        assertFalse(hasBadge(frame(activity, R.id.ImageItem007)));
    }

    @Test
    public void tappingUnlockedNewItemSelectsItAndDropsItsBadge()
    {
        activity.findViewById(R.id.ImageItem002).performClick();

        assertEquals(1, KisekaeState.getInstance().getSelectedIndex());
        assertTrue(isRed(frame(activity, R.id.ImageItem002)));
        assertFalse(isRed(frame(activity, R.id.ImageItem001)));
        assertEquals(KisekaeCatalog.itemImages[1][0], imageOf(R.id.ImageMain));
        assertFalse(hasBadge(frame(activity, R.id.ImageItem002)));

        // A fresh launch reads the same singletons, so both the selection and the cleared badge
        // carry over.
        WallpaperKisekaeActivity reopened = launch();
        assertTrue(isRed(frame(reopened, R.id.ImageItem002)));
        assertFalse(hasBadge(frame(reopened, R.id.ImageItem002)));
    }

    @Test
    public void tappingLockedItemShowsDialogUntilClosed()
    {
        activity.findViewById(R.id.ImageItem007).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, KisekaeState.getInstance().getSelectedIndex());
        assertTrue(isRed(frame(activity, R.id.ImageItem001)));
        dialog.findViewById(R.id.ButtonClose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void setWallpaperUsesSelectedItemAndBackFinishes()
    {
        // Every row holds the same placeholder: give item 2 its own full-size image.
        KisekaeCatalog.itemImages[2] = new int[] { R.drawable.img_item_new, R.drawable.img_wallpaper_thumb };
        // ImageItem003 is index 2, whose row now differs from the others, so the wallpaper check
        // can only pass if that item was used.
        activity.findViewById(R.id.ImageItem003).performClick();
        activity.findViewById(R.id.ImageSetWallpaper).performClick();

        // Robolectric's WallpaperManager keeps the resource id passed to setResource, and
        // hasResourceWallpaper checks against it.
        assertTrue(WallpaperManager.getInstance(activity).hasResourceWallpaper(R.drawable.img_item_new));
        activity.findViewById(R.id.LayoutBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
