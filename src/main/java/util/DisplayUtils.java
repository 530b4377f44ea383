/*
 * Pixel helpers that read the context's display metrics.
 */
package util;

import android.content.Context;

public class DisplayUtils
{
    /** The screen width in pixels. */
    public static int getScreenWidth(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Converts dp to pixels by the display's density. */
    public static int dpToPx(Context context, int dp)
    {
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives 15 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
