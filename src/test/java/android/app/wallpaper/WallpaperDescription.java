// Stand-in for a framework class of SDK 36 that SDK 35 lacks: Robolectric 4.18.1's shadow of
// WallpaperManager names it, and without it WallpaperManager fails to load in tests.
package android.app.wallpaper;

/**
 * Final and empty: it has no fields, no methods and no explicit constructor.
 */
public final class WallpaperDescription
{
}
