/*
 * Keeps the catalog in memory as one instance created when the class loads. The static image table
 * is filled once at class load, and the instance's two flag arrays are read and changed by index.
 * Nothing here is saved, so the flags go back to their starting values whenever the process
 * restarts.
 */
package data;

import org.garvivo.android.mochipanwallpaper.R;

/**
 * The wallpapers and their unlock and new flags, kept in memory: items 0 to 5 start unlocked and
 * items 1 to 5 new.
 */
public class KisekaeCatalog
{
    /**
     * Sizes the image table and both flag arrays, so every index passed in must be from 0 to 281,
     * or the array access throws.
     */
    private static final int ITEM_COUNT = 282;

    /**
     * A row per thumbnail: column 0 the full-size image, column 1 the thumbnail. The art is
     * missing, so every row points at the same placeholders.
     */
    public static int[][] itemImages = new int[ITEM_COUNT][];

    static
    {
        for (int i = 0; i < ITEM_COUNT; i++)
        {
            itemImages[i] = new int[] { R.drawable.img_wallpaper, R.drawable.img_wallpaper_thumb };
        }
    }

    private static final KisekaeCatalog instance = new KisekaeCatalog();

    private final boolean[] unlocked = new boolean[ITEM_COUNT];
    private final boolean[] newFlags = new boolean[ITEM_COUNT];

    private KisekaeCatalog()
    {
        for (int i = 0; i < 6; i++)
        {
            unlocked[i] = true;
            newFlags[i] = i > 0;
        }
    }

    public static KisekaeCatalog getInstance()
    {
        return instance;
    }

    public boolean isUnlocked(int index)
    {
        return unlocked[index];
    }

    public boolean isNew(int index)
    {
        return newFlags[index];
    }

    public void setNew(int index, boolean isNew)
    {
        newFlags[index] = isNew;
    }

    /** The whole percent of the catalog that is unlocked. */
    public int getCompleteRatio()
    {
        int count = 0;
        for (boolean u : unlocked)
        {
            if (u)
            {
                count++;
            }
        }
        // Multiplying before dividing keeps precision, but integer division still rounds down:
        // with the six starting unlocks, 6 * 100 / 282 = 600 / 282 = 2.
        return count * 100 / ITEM_COUNT;
    }
}
