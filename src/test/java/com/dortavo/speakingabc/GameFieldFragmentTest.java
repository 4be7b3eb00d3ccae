/*
 * Robolectric tests that launch MainActivity on a fixed screen, press its mode buttons, click or
 * drag grid cards, and then check the sound id that AssetSoundPoolShadow recorded last, together
 * with card state, the cover view and animation values. Each test starts from a freshly set up
 * activity with bundled sounds and an empty played list. Time moves only when a test idles the
 * main looper; where an animation is measured, the Choreographer is paused first so that each 10
 * ms step draws a frame. The asked symbol is learned by reading the fragment's examIndex field by
 * reflection.
 */
package com.dortavo.speakingabc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.dortavo.speakingabc.Utils.Sounds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/**
 * Spelling, find the letter, puzzle, numbers, exploring and game, driven from MainActivity. The
 * screen is large enough for every card of the main grid to be laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w900dp-h700dp", shadows = AssetSoundPoolShadow.class)
public class GameFieldFragmentTest {

    private MainActivity activity;
    private GridView grid;

    @Before
    public void launch() {
        // The flag is static and outlives an activity, so it is reset before the activity is
        // built; otherwise a test that ticked the custom option would leave cards playing from the
        // custom pool.
        MainActivity.isCustom = false;
        activity = Robolectric.setupActivity(MainActivity.class);
        grid = activity.findViewById(R.id.grid);
        // The list is static and is cleared after setup, so sounds from launch or from an earlier
        // test never count and lastPlayed reflects only this test's actions.
        AssetSoundPoolShadow.played.clear();
    }

    /**
     * Idling once after the click runs whatever the click posted, such as the prompt sound and the
     * cover being shown.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    /** Moves time on in steps of 10 ms, so that a paused Choreographer draws each frame. */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        // The loop rounds up to whole 10 ms steps: 150 ms gives 15 steps, 155 ms gives 16 steps
        // (160 ms), and 0 runs only the idle above.
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static ImageView card(GridView grid, int i) {
        // Child i exists only if the grid has laid it out; the card's picture is its
        // single_imageView.
        return grid.getChildAt(i).findViewById(R.id.single_imageView);
    }

    private static int shownResource(ImageView view) {
        // Robolectric's drawable shadow gives the resource id the drawable was loaded from, which
        // the tests compare with the Data arrays.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private View cover() {
        return activity.findViewById(R.id.cover);
    }

    private GameFieldFragment fragment() {
        // The game field is expected to be the first fragment in the support manager; if it is
        // not, the cast throws and the test fails.
        return (GameFieldFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private int askedIndex() {
        // examIndex holds the index of the symbol that find-the-letter asked for, so a test can
        // click the right card.
        return ReflectionHelpers.getField(fragment(), "examIndex");
    }

    @Test
    public void spellingCardPlaysItsSoundAndRocks() {
        // With the Choreographer paused, performClick runs without any idling, so the sound and
        // the disabled state are checked at the click itself. After 150 ms the card should have
        // rotated past -1 degree, and after a further 1000 ms it should be enabled again and back
        // at 0 degrees.
        ShadowChoreographer.setPaused(true);
        ImageView card = card(grid, 5);
        card.performClick();

        assertEquals(Sounds.SOUNDS_LETTERS_IDS[5], AssetSoundPoolShadow.lastPlayed());
        assertFalse(card.isEnabled());
        idle(150);
        assertTrue(card.getRotation() < -1f);
        idle(1000);
        assertTrue(card.isEnabled());
        assertEquals(0f, card.getRotation(), 0.01f);
    }

    @Test
    public void findTheLetterRightAnswerAsksANewSymbol() {
        // Expected sequence: the button plays SOUND_FIND_LETTER and shows the cover; after that
        // sound's duration the asked symbol's sound plays and the cover hides; a right answer
        // plays SOUND_RIGHT and covers again; after SOUND_RIGHT_DURATION the prompt starts over.
        click(R.id.main_button_exam);
        assertEquals(Sounds.SOUND_FIND_LETTER, AssetSoundPoolShadow.lastPlayed());
        assertEquals(View.VISIBLE, cover().getVisibility());
        int asked = askedIndex();
        idle(Sounds.SOUND_FIND_LETTER_DURATION);
        assertEquals(Sounds.SOUNDS_LETTERS_IDS[asked], AssetSoundPoolShadow.lastPlayed());
        assertEquals(View.GONE, cover().getVisibility());

        card(grid, asked).performClick();
        assertEquals(Sounds.SOUND_RIGHT, AssetSoundPoolShadow.lastPlayed());
        assertEquals(View.VISIBLE, cover().getVisibility());
        idle(Sounds.SOUND_RIGHT_DURATION);
        assertEquals(Sounds.SOUND_FIND_LETTER, AssetSoundPoolShadow.lastPlayed());
    }

    @Test
    public void findTheLetterWrongAnswerAsksTheFirstSymbolAgain() {
        click(R.id.main_button_exam);
        idle(Sounds.SOUND_FIND_LETTER_DURATION);
        // Forcing symbol 0 makes the right card known, so card 1 is certain to be a wrong answer.
        fragment().showMeTheLetter(0);
        idle(Sounds.SOUND_FIND_LETTER_DURATION);
        assertEquals(Sounds.SOUNDS_LETTERS_IDS[0], AssetSoundPoolShadow.lastPlayed());

        ShadowChoreographer.setPaused(true);
        ImageView wrong = card(grid, 1);
        wrong.performClick();
        assertEquals(Sounds.SOUND_WRONG, AssetSoundPoolShadow.lastPlayed());
        idle(150);
        // A wrong card is expected to shake sideways, moving more than 2 pixels to the left within
        // 150 ms.
        assertTrue(wrong.getTranslationX() < -2f);
        // Clearing here means the next check sees only sounds played after the shake. The two
        // idles add up to SOUND_WRONG_DURATION from the click, when the prompt repeats.
        AssetSoundPoolShadow.played.clear();
        idle(Sounds.SOUND_WRONG_DURATION - 150);
        assertEquals(Sounds.SOUND_FIND_LETTER, AssetSoundPoolShadow.lastPlayed());
        idle(Sounds.SOUND_FIND_LETTER_DURATION);
        assertEquals(Sounds.SOUNDS_LETTERS_IDS[0], AssetSoundPoolShadow.lastPlayed());
        // After a wrong answer the same symbol is asked again rather than a new one.
        assertEquals(0, askedIndex());
    }

    @Test
    public void puzzleDropOnTheRightCardShowsTheSymbol() {
        click(R.id.main_button_puzzle);
        GridView puzzle = activity.findViewById(R.id.gridPuzzle);
        assertEquals(View.VISIBLE, puzzle.getVisibility());
        // The puzzle grid offers one symbol for each of the 33 letters, while card 7 of the main
        // grid shows its picture alone.
        assertEquals(33, puzzle.getAdapter().getCount());
        assertEquals(Data.DRAWABLES_LETTER_IMAGE[7], shownResource(card(grid, 7)));

        ImageView symbol = card(puzzle, 7);
        symbol.performLongClick();
        ImageView target = card(grid, 7);
        // Robolectric delivers no drag events on its own, so the test dispatches them to the
        // target itself, with the dragged symbol view as the local state.
        target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(symbol).build());
        assertEquals(View.INVISIBLE, symbol.getVisibility());
        target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(symbol).build());

        assertEquals(Sounds.SOUND_RIGHT, AssetSoundPoolShadow.lastPlayed());
        assertFalse(target.isEnabled());
        // Idling runs the posted update: the dropped symbol leaves the puzzle (33 to 32), and the
        // card switches to its symbol-with-picture drawable.
        idle(0);
        assertEquals(32, puzzle.getAdapter().getCount());
        assertEquals(Data.DRAWABLES_LETTER_SYMBOL_WITH_IMAGE[7], shownResource(card(grid, 7)));

        click(R.id.main_button_spelling);
        assertEquals(View.GONE, puzzle.getVisibility());
    }

    @Test
    public void puzzleDragEndingElsewhereIsWrong() {
        click(R.id.main_button_puzzle);
        GridView puzzle = activity.findViewById(R.id.gridPuzzle);
        ImageView symbol = card(puzzle, 3);
        symbol.performLongClick();
        ImageView target = card(grid, 3);
        target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(symbol).build());
        // A drag that ends with no drop is a wrong answer: the wrong sound plays, the symbol shows
        // again, the puzzle keeps all 33 symbols and the card keeps its picture, yet the card is
        // still disabled.
        target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setLocalState(symbol).build());

        assertEquals(Sounds.SOUND_WRONG, AssetSoundPoolShadow.lastPlayed());
        assertEquals(View.VISIBLE, symbol.getVisibility());
        assertFalse(target.isEnabled());
        assertEquals(33, puzzle.getAdapter().getCount());
        assertEquals(Data.DRAWABLES_LETTER_IMAGE[3], shownResource(target));
    }

    @Test
    public void modeButtonSwitchesToNumbersWithTheirOwnSounds() {
        Button mode = activity.findViewById(R.id.main_button_mode);
        // Numbers mode shows 10 cards, and the button's label becomes the name of the mode it
        // would switch back to.
        click(R.id.main_button_mode);
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals(activity.getString(R.string.mode_letter), mode.getText());

        card(grid, 2).performClick();
        assertEquals(Sounds.SOUNDS_NUMBERS_IDS[2], AssetSoundPoolShadow.lastPlayed());
        // This rules out a false pass from a number that shares its sound id with a letter.
        assertFalse(Arrays.asList(Sounds.SOUNDS_LETTERS_IDS).contains(Sounds.SOUNDS_NUMBERS_IDS[2]));

        click(R.id.main_button_exam);
        idle(Sounds.SOUND_FIND_LETTER_DURATION);
        // In numbers mode, find-the-letter is expected to ask with a number sound.
        assertEquals(Sounds.SOUNDS_NUMBERS_IDS[askedIndex()], AssetSoundPoolShadow.lastPlayed());

        click(R.id.main_button_mode);
        assertEquals(33, grid.getAdapter().getCount());
        assertEquals(activity.getString(R.string.mode_number), mode.getText());
    }

    @Test
    public void exploringAndGameMarkTheirButtonAndCardsStaySilent() {
        // The played list is not cleared between the two passes, so the second null check also
        // confirms that the first pass played nothing. Both buttons are expected to turn opaque
        // green.
        for (int id : new int[]{R.id.main_button_exploring, R.id.main_button_game}) {
            click(id);
            assertEquals(0xFF00FF00, ((ColorDrawable) activity.findViewById(id).getBackground()).getColor());
            card(grid, 0).performClick();
            assertNull(AssetSoundPoolShadow.lastPlayed());
        }
    }
}
