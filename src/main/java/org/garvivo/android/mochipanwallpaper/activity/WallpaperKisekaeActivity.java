/*
 * Shows a grid of 282 item cells and a large preview image, and lets the user pick which unlocked
 * item is shown. onCreate inflates the layout and wires it up: each cell gets a sixth of the
 * screen width, shows either the item's thumbnail or a locked placeholder as KisekaeCatalog
 * reports, and gets a bottom-right badge if the catalog marks it new. Tapping an unlocked cell
 * moves the red highlight, stores the index in the shared KisekaeState singleton, swaps the
 * preview and clears the item's new flag. Tapping a locked cell opens a dialog. onResume paints
 * the stored selection, onPause finishes the screen and onDestroy drops the image drawables.
 */
package org.garvivo.android.mochipanwallpaper.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import util.DisplayUtils;
import util.MessageDialog;

import org.garvivo.android.mochipanwallpaper.R;

import data.KisekaeCatalog;
import data.KisekaeState;

public class WallpaperKisekaeActivity extends BaseActivity
{
    /**
     * Position in this array is the item index used everywhere else: KisekaeCatalog.isUnlocked,
     * KisekaeCatalog.itemImages and KisekaeState's selected index all take the same number. The
     * order here must therefore match the catalog's item order.
     */
    private static final int[] imageIds = {
            R.id.ImageItem001
            , R.id.ImageItem002
            , R.id.ImageItem003
            , R.id.ImageItem004
            , R.id.ImageItem005
            , R.id.ImageItem006
            , R.id.ImageItem007
            , R.id.ImageItem008
            , R.id.ImageItem009
            , R.id.ImageItem010
            , R.id.ImageItem011
            , R.id.ImageItem012
            , R.id.ImageItem013
            , R.id.ImageItem014
            , R.id.ImageItem015
            , R.id.ImageItem016
            , R.id.ImageItem017
            , R.id.ImageItem018
            , R.id.ImageItem019
            , R.id.ImageItem020
            , R.id.ImageItem021
            , R.id.ImageItem022
            , R.id.ImageItem023
            , R.id.ImageItem024
            , R.id.ImageItem025
            , R.id.ImageItem026
            , R.id.ImageItem027
            , R.id.ImageItem028
            , R.id.ImageItem029
            , R.id.ImageItem030
            , R.id.ImageItem031
            , R.id.ImageItem032
            , R.id.ImageItem033
            , R.id.ImageItem034
            , R.id.ImageItem035
            , R.id.ImageItem036
            , R.id.ImageItem037
            , R.id.ImageItem038
            , R.id.ImageItem039
            , R.id.ImageItem040
            , R.id.ImageItem041
            , R.id.ImageItem042
            , R.id.ImageItem043
            , R.id.ImageItem044
            , R.id.ImageItem045
            , R.id.ImageItem046
            , R.id.ImageItem047
            , R.id.ImageItem048
            , R.id.ImageItem049
            , R.id.ImageItem050
            , R.id.ImageItem051
            , R.id.ImageItem052
            , R.id.ImageItem053
            , R.id.ImageItem054
            , R.id.ImageItem055
            , R.id.ImageItem056
            , R.id.ImageItem057
            , R.id.ImageItem058
            , R.id.ImageItem059
            , R.id.ImageItem060
            , R.id.ImageItem061
            , R.id.ImageItem062
            , R.id.ImageItem063
            , R.id.ImageItem064
            , R.id.ImageItem065
            , R.id.ImageItem066
            , R.id.ImageItem067
            , R.id.ImageItem068
            , R.id.ImageItem069
            , R.id.ImageItem070
            , R.id.ImageItem071
            , R.id.ImageItem072
            , R.id.ImageItem073
            , R.id.ImageItem074
            , R.id.ImageItem075
            , R.id.ImageItem076
            , R.id.ImageItem077
            , R.id.ImageItem078
            , R.id.ImageItem079
            , R.id.ImageItem080
            , R.id.ImageItem081
            , R.id.ImageItem082
            , R.id.ImageItem083
            , R.id.ImageItem084
            , R.id.ImageItem085
            , R.id.ImageItem086
            , R.id.ImageItem087
            , R.id.ImageItem088
            , R.id.ImageItem089
            , R.id.ImageItem090
            , R.id.ImageItem091
            , R.id.ImageItem092
            , R.id.ImageItem093
            , R.id.ImageItem094
            , R.id.ImageItem095
            , R.id.ImageItem096
            , R.id.ImageItem097
            , R.id.ImageItem098
            , R.id.ImageItem099
            , R.id.ImageItem100
            , R.id.ImageItem101
            , R.id.ImageItem102
            , R.id.ImageItem103
            , R.id.ImageItem104
            , R.id.ImageItem105
            , R.id.ImageItem106
            , R.id.ImageItem107
            , R.id.ImageItem108
            , R.id.ImageItem109
            , R.id.ImageItem110
            , R.id.ImageItem111
            , R.id.ImageItem112
            , R.id.ImageItem113
            , R.id.ImageItem114
            , R.id.ImageItem115
            , R.id.ImageItem116
            , R.id.ImageItem117
            , R.id.ImageItem118
            , R.id.ImageItem119
            , R.id.ImageItem120
            , R.id.ImageItem121
            , R.id.ImageItem122
            , R.id.ImageItem123
            , R.id.ImageItem124
            , R.id.ImageItem125
            , R.id.ImageItem126
            , R.id.ImageItem127
            , R.id.ImageItem128
            , R.id.ImageItem129
            , R.id.ImageItem130
            , R.id.ImageItem131
            , R.id.ImageItem132
            , R.id.ImageItem133
            , R.id.ImageItem134
            , R.id.ImageItem135
            , R.id.ImageItem136
            , R.id.ImageItem137
            , R.id.ImageItem138
            , R.id.ImageItem139
            , R.id.ImageItem140
            , R.id.ImageItem141
            , R.id.ImageItem142
            , R.id.ImageItem143
            , R.id.ImageItem144
            , R.id.ImageItem145
            , R.id.ImageItem146
            , R.id.ImageItem147
            , R.id.ImageItem148
            , R.id.ImageItem149
            , R.id.ImageItem150
            , R.id.ImageItem151
            , R.id.ImageItem152
            , R.id.ImageItem153
            , R.id.ImageItem154
            , R.id.ImageItem155
            , R.id.ImageItem156
            , R.id.ImageItem157
            , R.id.ImageItem158
            , R.id.ImageItem159
            , R.id.ImageItem160
            , R.id.ImageItem161
            , R.id.ImageItem162
            , R.id.ImageItem163
            , R.id.ImageItem164
            , R.id.ImageItem165
            , R.id.ImageItem166
            , R.id.ImageItem167
            , R.id.ImageItem168
            , R.id.ImageItem169
            , R.id.ImageItem170
            , R.id.ImageItem171
            , R.id.ImageItem172
            , R.id.ImageItem173
            , R.id.ImageItem174
            , R.id.ImageItem175
            , R.id.ImageItem176
            , R.id.ImageItem177
            , R.id.ImageItem178
            , R.id.ImageItem179
            , R.id.ImageItem180
            , R.id.ImageItem181
            , R.id.ImageItem182
            , R.id.ImageItem183
            , R.id.ImageItem184
            , R.id.ImageItem185
            , R.id.ImageItem186
            , R.id.ImageItem187
            , R.id.ImageItem188
            , R.id.ImageItem189
            , R.id.ImageItem190
            , R.id.ImageItem191
            , R.id.ImageItem192
            , R.id.ImageItem193
            , R.id.ImageItem194
            , R.id.ImageItem195
            , R.id.ImageItem196
            , R.id.ImageItem197
            , R.id.ImageItem198
            , R.id.ImageItem199
            , R.id.ImageItem200
            , R.id.ImageItem201
            , R.id.ImageItem202
            , R.id.ImageItem203
            , R.id.ImageItem204
            , R.id.ImageItem205
            , R.id.ImageItem206
            , R.id.ImageItem207
            , R.id.ImageItem208
            , R.id.ImageItem209
            , R.id.ImageItem210
            , R.id.ImageItem211
            , R.id.ImageItem212
            , R.id.ImageItem213
            , R.id.ImageItem214
            , R.id.ImageItem215
            , R.id.ImageItem216
            , R.id.ImageItem217
            , R.id.ImageItem218
            , R.id.ImageItem219
            , R.id.ImageItem220
            , R.id.ImageItem221
            , R.id.ImageItem222
            , R.id.ImageItem223
            , R.id.ImageItem224
            , R.id.ImageItem225
            , R.id.ImageItem226
            , R.id.ImageItem227
            , R.id.ImageItem228
            , R.id.ImageItem229
            , R.id.ImageItem230
            , R.id.ImageItem231
            , R.id.ImageItem232
            , R.id.ImageItem233
            , R.id.ImageItem234
            , R.id.ImageItem235
            , R.id.ImageItem236
            , R.id.ImageItem237
            , R.id.ImageItem238
            , R.id.ImageItem239
            , R.id.ImageItem240
            , R.id.ImageItem241
            , R.id.ImageItem242
            , R.id.ImageItem243
            , R.id.ImageItem244
            , R.id.ImageItem245
            , R.id.ImageItem246
            , R.id.ImageItem247
            , R.id.ImageItem248
            , R.id.ImageItem249
            , R.id.ImageItem250
            , R.id.ImageItem251
            , R.id.ImageItem252
            , R.id.ImageItem253
            , R.id.ImageItem254
            , R.id.ImageItem255
            , R.id.ImageItem256
            , R.id.ImageItem257
            , R.id.ImageItem258
            , R.id.ImageItem259
            , R.id.ImageItem260
            , R.id.ImageItem261
            , R.id.ImageItem262
            , R.id.ImageItem263
            , R.id.ImageItem264
            , R.id.ImageItem265
            , R.id.ImageItem266
            , R.id.ImageItem267
            , R.id.ImageItem268
            , R.id.ImageItem269
            , R.id.ImageItem270
            , R.id.ImageItem271
            , R.id.ImageItem272
            , R.id.ImageItem273
            , R.id.ImageItem274
            , R.id.ImageItem275
            , R.id.ImageItem276
            , R.id.ImageItem277
            , R.id.ImageItem278
            , R.id.ImageItem279
            , R.id.ImageItem280
            , R.id.ImageItem281
            , R.id.ImageItem282
    };
    /**
     * Null until bindMainImage runs in initLayout, so updateMainImage must not be called before
     * the content view is set.
     */
    private ImageView mainImage = null;
    /**
     * Parallel to imageIds and filled by populateItems. Every entry's parent is cast to
     * FrameLayout elsewhere, so each cell in the layout must be wrapped in one.
     */
    private ImageView[] itemViews = new ImageView[imageIds.length];

    /**
     * Appends the badge after the cell's existing children. hideNewBadge later finds it as child
     * index 1, so this relies on the item ImageView being the cell's only earlier child.
     */
    private void addNewBadge(FrameLayout layout)
    {
        ImageView badge = new ImageView(this);
        badge.setImageResource(R.drawable.img_item_new);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        badge.setLayoutParams(flp);
        layout.addView(badge);
    }

    /**
     * Reads the index still stored in KisekaeState, so it must run before setSelectedIndex changes
     * it; otherwise the old cell stays red. An index outside 0 to 281 would throw an
     * ArrayIndexOutOfBoundsException.
     */
    private void clearSelectedHighlight()
    {
        //ハイライトを解除
        int index = KisekaeState.getInstance().getSelectedIndex();
        FrameLayout fl = (FrameLayout) itemViews[index].getParent();
        fl.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Sets the preview and all 282 cells to no drawable, so the views stop referencing their
     * images when the screen is destroyed.
     */
    private void resetImages()
    {
        //イメージ解除
        mainImage.setImageDrawable(null);
        for (int i = 0; i < itemViews.length; i++)
        {
            itemViews[i].setImageDrawable(null);
        }
    }

    /**
     * Hides the badge instead of removing it, so the cell's child indices stay the same.
     * getChildAt returns null when the cell has no second child, which is the case for an item
     * that never got a badge.
     */
    private void hideNewBadge(FrameLayout layout)
    {
        View v = layout.getChildAt(1);
        if (v != null)
        {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same stored index as clearSelectedHighlight. Because every tap clears the old cell
     * first, at most one cell is red after a tap.
     */
    private void highlightSelected()
    {
        //ハイライト
        int index = KisekaeState.getInstance().getSelectedIndex();
        FrameLayout fl = (FrameLayout) itemViews[index].getParent();
        fl.setBackgroundColor(Color.RED);
    }

    private void bindMainImage()
    {
        mainImage = findViewById(R.id.ImageMain);
    }

    /**
     * Wires the set-wallpaper and back controls and fills in the completion text. The text is set
     * once, when the layout is built, and is not refreshed while the screen is open.
     */
    private void bindButtons()
    {
        findViewById(R.id.ImageSetWallpaper).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                playClickSound();
                setWallpaper();
            }
        });
        findViewById(R.id.LayoutBack).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                playClickSound();
                finish();
            }
        });
        TextView textCompleteRatio = findViewById(R.id.TextCompleteRate);
        // The ratio from KisekaeCatalog is passed as a format argument to the
        // wallpaper_complete_ratio string resource.
        textCompleteRatio.setText(
                getString(R.string.wallpaper_complete_ratio
                        , KisekaeCatalog.getInstance().getCompleteRatio()));
    }

    /**
     * setContentView has to come first because every later step looks up views with findViewById.
     * mainImage is bound before populateItems attaches the click listeners that call
     * updateMainImage.
     */
    private void initLayout()
    {
        setContentView(R.layout.activity_wallpaper_kisekae);

        bindMainImage();
        populateItems();
        bindButtons();
    }

    /**
     * Sizes, fills and wires each of the 282 cells in imageIds order. Example: on a screen 1080 px
     * wide, each cell is 1080 / 6 = 180 px square.
     */
    private void populateItems()
    {
        ImageView iv;
        int size = DisplayUtils.getScreenWidth(this) / 6;
        // One LayoutParams instance is shared by every cell, so all cells get the same width and
        // height.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(size, size);
        int padding = DisplayUtils.dpToPx(getApplicationContext(), 2);

        final KisekaeCatalog catalog = KisekaeCatalog.getInstance();

        for (int i = 0; i < imageIds.length; i++)
        {
            iv = findViewById(imageIds[i]);
            itemViews[i] = iv;
            iv.setPadding(padding, padding, padding, padding);
            iv.setLayoutParams(flp);
            // Unlocked items show column 1 of their itemImages row in the grid; column 0 is the
            // full image shown by updateMainImage. Locked items show a fixed placeholder drawable.
            if (catalog.isUnlocked(i))
            {
                itemViews[i].setImageResource(KisekaeCatalog.itemImages[i][1]);
            }
            else
            {
                itemViews[i].setImageResource(R.drawable.img_clock_key);
            }
            // Each listener reads its item index from the view's tag rather than from the loop
            // variable. The cast at the tap unboxes the stored Integer.
            itemViews[i].setTag(i);
            itemViews[i].setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    playClickSound();
                    int tag = (int) v.getTag();
                    // Unlock state is checked again at tap time, so an item unlocked after the
                    // grid was built can still be selected, although its cell keeps the
                    // placeholder image.
                    if (catalog.isUnlocked(tag))
                    {
                        // Order matters: clear the old highlight, store the new index, then redraw
                        // the preview and the highlight from that stored index.
                        clearSelectedHighlight();
                        KisekaeState.getInstance().setSelectedIndex(tag);
                        updateMainImage();
                        highlightSelected();
                        // The new flag is cleared only the first time an item is selected. Hiding
                        // the badge right away keeps the grid in step with the catalog without
                        // rebuilding it.
                        if (catalog.isNew(tag))
                        {
                            catalog.setNew(tag, false);
                            FrameLayout fl = (FrameLayout) itemViews[tag].getParent();
                            hideNewBadge(fl);
                        }
                    }
                    else
                    {
                        showDisabledDialog();
                    }
                }
            });

            // Badges are added only while the grid is built, so an item that becomes new later
            // gets no badge until the screen is created again.
            if (catalog.isNew(i))
            {
                FrameLayout fl = (FrameLayout) itemViews[i].getParent();
                addNewBadge(fl);
            }

        }
    }

    /**
     * Builds the locked-item dialog from a custom layout. The layout is inflated with a null
     * parent because MessageDialog hosts it through setView.
     */
    private void showDisabledDialog()
    {
        LayoutInflater factory = LayoutInflater.from(this);
        View view = factory.inflate(R.layout.dialog_disable_wallpaper, null);
        final MessageDialog alertDialog = new MessageDialog(this);
        alertDialog.setView(view);
        alertDialog.show();
        // The close listener is attached to the inflated view that the dialog already holds.
        // Tapping it plays the click sound and cancels the dialog.
        view.findViewById(R.id.ButtonClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                playClickSound();
                alertDialog.cancel();
            }
        });
    }

    /**
     * Takes column 0 of the selected item's itemImages row as the preview. The stored index is
     * assumed to name an item that has an entry there.
     */
    private void updateMainImage()
    {
        int index = KisekaeState.getInstance().getSelectedIndex();
        mainImage.setImageResource(
                KisekaeCatalog.itemImages[index][0]);
    }

    /**
     * Paints the preview and highlight from KisekaeState, so the grid reflects a selection made in
     * an earlier visit to this screen.
     */
    private void refreshSelection()
    {
        updateMainImage();
        highlightSelected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initLayout();
    }

    /**
     * Drawables are cleared before super.onDestroy while the views are still attached.
     */
    @Override
    protected void onDestroy()
    {
        resetImages();
        super.onDestroy();
    }

    /**
     * The screen finishes whenever it loses the foreground, so leaving it always ends this
     * instance. Reopening builds the grid again and re-reads catalog and selection state.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        finish();
    }

    /**
     * Runs after onCreate has built the grid, so itemViews and mainImage are set when
     * refreshSelection uses them.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        refreshSelection();
    }
}
