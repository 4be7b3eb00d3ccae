/*
 * Tests of own recordings and of the custom-sound option, driven through MainActivity's buttons
 * and each card's record, play and delete buttons. Empty files named <index>.3gpp in
 * MainActivity's letter or number folder make a card count as recorded. The Records helper's
 * private mRecorder and mPlayer, and the custom SoundPool inside MainActivity.sSounds, are read by
 * reflection and inspected with Robolectric's media shadows. isCustom and sRecords are static and
 * are reset before each launch, because they outlive an activity.
 */
package com.dortavo.speakingabc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.dortavo.speakingabc.Utils.Sounds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

/**
 * Own recordings (record mode's record, play and delete buttons) and the options dialog that
 * switches the cards to them, driven from MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w900dp-h700dp", shadows = AssetSoundPoolShadow.class)
public class RecordsTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private GridView grid;

    @Before
    public void launch() {
        MainActivity.isCustom = false;
        // The tests assert sRecords is null to prove that a tap created no recorder or player, so
        // it must start out null.
        MainActivity.sRecords = null;
        // The controller is kept so that leavingReleasesTheRecorder can take the same activity
        // through pause, stop and destroy.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        grid = activity.findViewById(R.id.grid);
        AssetSoundPoolShadow.played.clear();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ImageView cardView(int i, int id) {
        // Idling first lets the grid lay out or rebind after a mode change, before a child is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return grid.getChildAt(i).findViewById(id);
    }

    private int shown(int i, int id) {
        return shadowOf(cardView(i, id).getDrawable()).getCreatedFromResId();
    }

    private static File recording(File folder, int i) throws IOException {
        File file = new File(folder, i + ".3gpp");
        // createNewFile returns false when the file already exists, so asserting it makes a
        // leftover file fail the test instead of being reused.
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void recordModeShowsTheButtonsActiveWhereARecordingExists() throws IOException {
        recording(MainActivity.folderLetter, 1);
        click(R.id.main_button_record);

        assertEquals(View.VISIBLE, cardView(0, R.id.single_button_record).getVisibility());
        // Only card 1 has a file, so only its play and delete show active icons, while card 0
        // shows grey ones.
        assertEquals(R.drawable.record, shown(0, R.id.single_button_record));
        assertEquals(R.drawable.play_grey, shown(0, R.id.single_button_play));
        assertEquals(R.drawable.delete_grey, shown(0, R.id.single_button_delete));
        assertEquals(R.drawable.play, shown(1, R.id.single_button_play));
        assertEquals(R.drawable.delete, shown(1, R.id.single_button_delete));

        click(R.id.main_button_spelling);
        assertEquals(View.GONE, cardView(0, R.id.single_button_record).getVisibility());
    }

    @Test
    public void longPressRecordsUntilTheCoverIsTapped() {
        click(R.id.main_button_record);
        // A long press starts recording to folderLetter/2.3gpp. The record icon turns to stop, a
        // toast appears, and the cover is shown so that a tap anywhere ends the recording.
        cardView(2, R.id.single_button_record).performLongClick();

        // The recorder must be captured now, because releaseRecorder sets mRecorder to null when
        // recording stops.
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(MainActivity.sRecords, "mRecorder"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(new File(MainActivity.folderLetter, "2.3gpp").getPath(), recorder.getOutputPath());
        assertEquals(R.drawable.stop, shown(2, R.id.single_button_record));
        assertEquals(activity.getString(R.string.toast_record_started), ShadowToast.getTextOfLatestToast());
        View cover = activity.findViewById(R.id.cover);
        assertEquals(View.VISIBLE, cover.getVisibility());

        // Tapping the cover should release the recorder, hide the cover and turn the card's play
        // and delete icons active.
        cover.performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals(View.GONE, cover.getVisibility());
        assertEquals(R.drawable.record, shown(2, R.id.single_button_record));
        assertEquals(R.drawable.play, shown(2, R.id.single_button_play));
        assertEquals(R.drawable.delete, shown(2, R.id.single_button_delete));
    }

    @Test
    public void tapOnRecordHintsWhileIdleAndStopsWhileRecording() {
        click(R.id.main_button_record);
        // A short tap while idle only shows a hint toast and creates no Records.
        cardView(3, R.id.single_button_record).performClick();
        assertEquals(activity.getString(R.string.toast_button_record), ShadowToast.getTextOfLatestToast());
        assertNull(MainActivity.sRecords);

        cardView(3, R.id.single_button_record).performLongClick();
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(MainActivity.sRecords, "mRecorder"));
        // A second tap on the same button while it is recording stops the recording, the same as
        // tapping the cover.
        cardView(3, R.id.single_button_record).performClick();

        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals(R.drawable.record, shown(3, R.id.single_button_record));
        assertEquals(R.drawable.play, shown(3, R.id.single_button_play));
        assertEquals(View.GONE, activity.findViewById(R.id.cover).getVisibility());
    }

    @Test
    public void playPlaysTheRecordingOnlyWhereOneExists() throws IOException {
        File file = recording(MainActivity.folderLetter, 4);
        // Media info is registered for this path (500 ms long, no preparation delay) so that the
        // shadow player can prepare and start the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        click(R.id.main_button_record);

        cardView(3, R.id.single_button_play).performClick();
        // Card 3 has no recording, so its play button creates nothing.
        assertNull(MainActivity.sRecords);

        cardView(4, R.id.single_button_play).performClick();
        MediaPlayer player = ReflectionHelpers.getField(MainActivity.sRecords, "mPlayer");
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(player).getDataSource());
    }

    @Test
    public void longPressOnDeleteRemovesTheRecording() throws IOException {
        File file = recording(MainActivity.folderLetter, 6);
        click(R.id.main_button_record);
        cardView(6, R.id.single_button_delete).performClick();
        // A tap shows only a hint; deleting needs a long press.
        assertEquals(activity.getString(R.string.toast_button_delete), ShadowToast.getTextOfLatestToast());

        cardView(6, R.id.single_button_delete).performLongClick();
        assertFalse(file.exists());
        assertEquals("6.3gpp deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.play_grey, shown(6, R.id.single_button_play));
        assertEquals(R.drawable.delete_grey, shown(6, R.id.single_button_delete));

        int toasts = ShadowToast.shownToastCount();
        // With the file already gone, a second long press shows no toast and leaves the icons
        // grey.
        cardView(6, R.id.single_button_delete).performLongClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(R.drawable.delete_grey, shown(6, R.id.single_button_delete));
    }

    @Test
    public void checkedOptionsPlayTheRecordingsOfLettersAndNumbers() throws IOException {
        File letter = recording(MainActivity.folderLetter, 0);
        File number = recording(MainActivity.folderNumber, 0);
        click(R.id.main_button_options);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.options_title), shadowOf(dialog).getTitle());
        // Ticking the box sets isCustom at once, before OK is pressed; the custom pool is read
        // only after OK and an idle.
        dialog.findViewById(R.id.options_checkBox_custom).performClick();
        assertTrue(MainActivity.isCustom);
        dialog.findViewById(R.id.options_button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSoundPool custom = shadowOf((SoundPool) ReflectionHelpers.getField(MainActivity.sSounds, "mCustomSoundPool"));

        cardView(0, R.id.single_imageView).performClick();
        assertTrue(custom.wasPathPlayed(letter.getPath()));
        click(R.id.main_button_exam);
        // No file is created for the prompt, yet the custom pool is expected to play
        // find_letter.3gpp from folderMisc.
        assertTrue(custom.wasPathPlayed(new File(MainActivity.folderMisc, "find_letter.3gpp").getPath()));
        click(R.id.main_button_mode);
        // After the mode switch, card 0 is expected to play the number recording, not the letter
        // one.
        cardView(0, R.id.single_imageView).performClick();
        assertTrue(custom.wasPathPlayed(number.getPath()));
    }

    @Test
    public void uncheckedOptionsKeepTheBundledSounds() throws IOException {
        File letter = recording(MainActivity.folderLetter, 0);
        click(R.id.main_button_options);
        // Pressing OK without ticking the box leaves the bundled asset id playing, even though a
        // letter recording exists.
        ShadowDialog.getLatestDialog().findViewById(R.id.options_button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        cardView(0, R.id.single_imageView).performClick();
        assertEquals(Sounds.SOUNDS_LETTERS_IDS[0], AssetSoundPoolShadow.lastPlayed());
        SoundPool custom = ReflectionHelpers.getField(MainActivity.sSounds, "mCustomSoundPool");
        assertFalse(shadowOf(custom).wasPathPlayed(letter.getPath()));
    }

    @Test
    public void leavingReleasesTheRecorder() {
        click(R.id.main_button_record);
        cardView(0, R.id.single_button_record).performLongClick();
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(MainActivity.sRecords, "mRecorder"));

        // Destroying the activity must release a recorder that is still running; it was captured
        // beforehand because release sets the field to null.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
    }
}
