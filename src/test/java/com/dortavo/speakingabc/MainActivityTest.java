/*
 * Robolectric tests of MainActivity's launch: the grid and buttons it starts with, and the screen
 * size it takes from shared preferences when a size has already been stored there.
 */
package com.dortavo.speakingabc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.GridView;

import com.dortavo.speakingabc.Utils.Sounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheLetterCardsOfSpelling() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        GridView grid = activity.findViewById(R.id.grid);
        assertEquals(33, grid.getAdapter().getCount());
        assertEquals(R.drawable.button_abc,
                shadowOf(activity.findViewById(R.id.main_button_spelling).getBackground()).getCreatedFromResId());
        for (Integer id : Sounds.SOUNDS_LETTERS_IDS) {
            assertNotNull(id);
        }
    }

    @Test
    public void secondLaunchTakesTheScreenSizeFromThePreferences() {
        // The preferences are written before setup, so the activity finds the dimensions flag
        // already set.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("speakingabcpref", Context.MODE_PRIVATE).edit()
                .putBoolean(MainActivity.sIsDimensionsTag, true)
                .putFloat(MainActivity.sScreenHeightTag, 700f)
                .putFloat(MainActivity.sScreenWidthTag, 1200f)
                .commit();

        Robolectric.setupActivity(MainActivity.class);

        assertEquals(700f, MainActivity.sScreenHeight, 0f);
        assertEquals(1200f, MainActivity.sScreenWidth, 0f);
        // When the size comes from the preferences, the scale is expected to stay 0.
        assertEquals(0f, MainActivity.sScreenScale, 0f);
    }
}
