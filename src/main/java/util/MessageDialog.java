/*
 * Makes AlertDialog's protected Context constructor public, so callers can build one directly.
 */
package util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A dialog whose whole content is the view handed to setView().
 */
public class MessageDialog extends AlertDialog
{
    public MessageDialog(Context context)
    {
        super(context);
    }
}
