/*
 * Runs the single screen of an alphabet and number app and keeps the shared static state that
 * other classes read: current mode, letter/number flag, puzzle and record flags, custom-sound
 * flag, cached screen size and the sound and record players. onCreate loads preferences, makes the
 * custom-sound folders, measures or restores screen dimensions, builds the sound player and wires
 * the menu buttons. Menu clicks go through onMenuButtonClick, which turns off puzzle and record,
 * switches mode with updateMode and asks the game-field fragment to rebuild its grid. Game, play,
 * delete and record clicks from the layout are passed on to that fragment.
 */
package com.dortavo.speakingabc;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dortavo.speakingabc.Utils.Records;
import com.dortavo.speakingabc.Utils.ScreenDimensions;
import com.dortavo.speakingabc.Utils.Sounds;

import java.io.File;

public class MainActivity extends AppCompatActivity
        implements GameFieldFragment.OnFragmentInteractionListener,
        OptionsFragment.OnFragmentInteractionListener {

    public static final String DIR_NAME_LETTER = "com.dortavo.speakingABC.ru/custom_sounds_letter";
    public static final String DIR_NAME_NUMBER = "com.dortavo.speakingABC.ru/custom_sounds_number";
    public static final String DIR_NAME_MISC = "com.dortavo.speakingABC.ru/custom_sounds_misc";
    public static final String DIR_NAME_NUMBER_PICTURES = "com.dortavo.speakingABC.ru/custom_sounds_number_pictures";
    public static final String DIR_NAME_LETTER_PICTURES = "com.dortavo.speakingABC.ru/custom_sounds_letter_pictures";
    /**
     * Values stored in sMode by updateMode; only MODE_PUZZLE and MODE_RECORD also set a flag
     * (isPuzzle, isRecord).
     */
    static final int MODE_SPELLING = 1;
    static final int MODE_EXPLORING = 2;
    static final int MODE_EXAM = 3;
    static final int MODE_GAME = 4;
    static final int MODE_PUZZLE = 5;
    static final int MODE_RECORD = 6;
    /**
     * Null until set outside this class; onDestroy checks for null before releasing it.
     */
    public static Records sRecords;
    public static final String sIsDimensionsTag = "is Dimensions";
    public static final String sScreenHeightTag = "screen height";
    public static final String sScreenWidthTag = "screen width";
    public static final String sScreenScaleTag = "screen scale";
    /**
     * Reassigned in loadDimensions, so after onCreate it refers to the "speakingabcpref" store,
     * not the settings store read for premium.
     */
    public static SharedPreferences sSharedPreferences;
    public static Data sData;
    public static File folderLetter;
    public static File folderNumber;
    public static File folderMisc;
    public static File folderNumberPictures;
    public static File folderLetterPictures;
    public static float sScreenHeight;
    public static float sScreenWidth;
    public static float sScreenScale;
    /**
     * Static flags shared with other classes; isLetter picks letters (true) or numbers (false) for
     * the grid, isCustom is set by the options dialog's checkbox.
     */
    public static boolean isLetter;
    public static boolean isPuzzle;
    public static boolean isRecord;
    public static boolean isCustom;
    static final String SharedPrefPremium = "premium";
    static Sounds sSounds;
    static int sMode;
    private static OptionsFragment optionsFragment;
    private static boolean sIsPremium;
    private View mContentView;
    private FragmentManager mFragmentManager;
    private GameFieldFragment mGameFieldFragment;
    private Button mButtonExploring;
    private Button mButtonExam;
    private Button mButtonGame;
    private Button mButtonMode;
    private Button mButtonSpelling;
    private Button mButtonOptions;
    private Button mButtonPuzzle;
    private Button mButtonRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Steps run in a fixed order: the folders, Data and flags exist before the layout is
        // inflated, and every button is looked up before updateMode, which sets button backgrounds
        // and would fail on unset fields.
        super.onCreate(savedInstanceState);

        // check premium state
        sSharedPreferences = getApplicationContext().getSharedPreferences("com.dortavo.speakingabc.settings", Context.MODE_PRIVATE);
        // Defaults to false when the key was never written, so a fresh install is not premium.
        sIsPremium = sSharedPreferences.getBoolean(SharedPrefPremium, false);

        // create folder on SD card for custom sounds
        createGameFolders();

        // create data collection
        sData = new Data();

        // default game mode is ABC
        isLetter = true;
        isPuzzle = false;

        loadDimensions();

        // Made before the layout so the fragment can use sounds as soon as it is built.
        sSounds = new Sounds(getApplicationContext(), this);

        setContentView(R.layout.activity_main);

        mButtonMode = findViewById(R.id.main_button_mode);
        mButtonSpelling = findViewById(R.id.main_button_spelling);
        mButtonExploring = findViewById(R.id.main_button_exploring);
        mButtonExam = findViewById(R.id.main_button_exam);
        mButtonGame = findViewById(R.id.main_button_game);
        mButtonPuzzle = findViewById(R.id.main_button_puzzle);
        mButtonRecord = findViewById(R.id.main_button_record);
        mButtonOptions = findViewById(R.id.main_button_options);

        if (!sIsPremium)
            mButtonOptions.setBackgroundColor(Color.RED);

        // These five buttons stay hidden, leaving the spelling, exam and puzzle buttons in the
        // menu.
        mButtonMode.setVisibility(View.GONE);
        mButtonExploring.setVisibility(View.GONE);
        mButtonGame.setVisibility(View.GONE);
        mButtonRecord.setVisibility(View.GONE);
        mButtonOptions.setVisibility(View.GONE);

        // Starts in spelling mode with a highlighted spelling button and puzzle and record turned
        // off.
        updateMode(MODE_SPELLING);

        mFragmentManager = getSupportFragmentManager();
        // The game-field fragment is the first fragment the manager holds once the layout is set;
        // later calls reach it through this field.
        mGameFieldFragment = (GameFieldFragment) mFragmentManager.getFragments().get(0);
        // Made once and reused each time the options button shows the dialog.
        optionsFragment = new OptionsFragment();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Full screen is applied on every resume, the first launch included.
        setFullscreen();
    }

    @Override
    protected void onDestroy() {
        // Frees the sound player, and the record player and recorder only when sRecords was
        // created.
        super.onDestroy();
        sSounds.release();
        if (sRecords != null) {
            sRecords.releasePlayer();
            sRecords.releaseRecorder();
        }
    }

    public void setFullscreen() {
        // Looked up again on each call because setFullscreen runs from onResume.
        mContentView = findViewById(R.id.main_layout);

        // Immersive sticky mode hides the status and navigation bars; a swipe shows them for a
        // short time and then they hide again without any code here.
        mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    }

    /**
     * Measures the screen only on the first run and caches the three floats with a flag; later
     * runs read the cached values. A missing float reads as 0. Example: on first launch the flag
     * is false, so ScreenDimensions gives, say, 1080 by 1920 at scale 3.0; these are stored and
     * the flag set, and the next launch logs "Dimensions: 1080.0*1920.0*3.0" from the cache.
     */
    void loadDimensions() {
        sSharedPreferences = getApplicationContext().getSharedPreferences("speakingabcpref", Context.MODE_PRIVATE);
        if (!sSharedPreferences.getBoolean(sIsDimensionsTag, false)) {
            ScreenDimensions screenDimensions = new ScreenDimensions(this);
            sScreenHeight = screenDimensions.getScreenHeight();
            sScreenWidth = screenDimensions.getScreenWidth();
            sScreenScale = screenDimensions.getScreenScale();

            // Each value is its own edit committed in the background with apply, and the flag is
            // written last.
            sSharedPreferences.edit().putFloat(sScreenHeightTag, sScreenHeight).apply();
            sSharedPreferences.edit().putFloat(sScreenWidthTag, sScreenWidth).apply();
            sSharedPreferences.edit().putFloat(sScreenScaleTag, sScreenScale).apply();
            sSharedPreferences.edit().putBoolean(sIsDimensionsTag, true).apply();
        } else {
            sScreenHeight = sSharedPreferences.getFloat(sScreenHeightTag, 0);
            sScreenWidth = sSharedPreferences.getFloat(sScreenWidthTag, 0);
            sScreenScale = sSharedPreferences.getFloat(sScreenScaleTag, 0);
        }
        Log.d("TAG", "Dimensions: " + sScreenWidth + "*" + sScreenHeight + "*" + sScreenScale);
    }

    /**
     * Puzzle and record are turned off first, each rebuilding the grid with the flag cleared, so
     * any button leaves those states before the new mode is set.
     */
    public void onMenuButtonClick(View view) {
        if (isPuzzle) {
            switchOffPuzzle();
        }
        if (isRecord) {
            switchOffRecord();
        }

        switch (view.getId()) {
            case R.id.main_button_mode:
                Button button = (Button) view;
                // Toggles between letters and numbers; the label flips with the flag, then
                // spelling mode is chosen and the grid is rebuilt for the new symbol set.
                if (!isLetter) {
                    isLetter = true;
                    button.setText(R.string.mode_number);
                } else {
                    isLetter = false;
                    button.setText(R.string.mode_letter);
                }
                updateMode(MODE_SPELLING);
                mGameFieldFragment.adjustGrid(isLetter, isPuzzle, isRecord, this);
                break;

            case R.id.main_button_spelling:
                updateMode(MODE_SPELLING);
                break;

            case R.id.main_button_exploring:
                updateMode(MODE_EXPLORING);
                break;

            case R.id.main_button_exam:
                updateMode(MODE_EXAM);
                // Exam mode asks at once for a symbol picked at random.
                mGameFieldFragment.showMeTheLetter(-1);
                break;

            case R.id.main_button_game:
                updateMode(MODE_GAME);
                break;

            case R.id.main_button_puzzle:
                // updateMode sets isPuzzle to true before adjustGrid, so the grid is rebuilt as a
                // puzzle. A second press rebuilds it plain in switchOffPuzzle and then as a puzzle
                // again.
                updateMode(MODE_PUZZLE);
                mGameFieldFragment.adjustGrid(isLetter, isPuzzle, isRecord, this);
                break;

            case R.id.main_button_record:
                updateMode(MODE_RECORD);
                // updateMode sets isRecord first, so the grid is rebuilt with record controls.
                mGameFieldFragment.adjustGrid(isLetter, isPuzzle, isRecord, this);
                break;

            case R.id.main_button_options:
                optionsFragment.show(getSupportFragmentManager(), "option");
                break;
        }
    }

    public void onGameButtonClick(View view) {
        mGameFieldFragment.onGameButtonClick(view);
    }

    public void onRecordButtonClick(View view) {
        // The tag holds an int index into GameFieldFragment.isRecSymbols; a non-int tag would
        // throw here.
        int tag = (int) view.getTag();
        // Only a symbol whose flag is set is stopping a recording: the recorder is stopped, its
        // icon changed and the cover removed. Any other press only shows a toast.
        if (GameFieldFragment.isRecSymbols[tag]) {
            sRecords.recordStop();
            mGameFieldFragment.changeRecordIcon(view);
            mGameFieldFragment.setCoverOn(false);
        } else {
            Toast.makeText(this, R.string.toast_button_record, Toast.LENGTH_SHORT).show();
        }
    }

    public void onPlayButtonClick(View view) {
        mGameFieldFragment.onButtonPlayClick(view);
    }

    public void onDeleteButtonClick(View view) {
        mGameFieldFragment.onButtonDeleteClick(view);
    }

    private void updateMode(int mode) {
        // Both flags are cleared on every call, so only the chosen mode can set one again;
        // spelling, exam and puzzle return to grey before one is highlighted.
        sMode = mode;
        isPuzzle = false;
        isRecord = false;
        mButtonSpelling.setBackgroundResource(R.drawable.button_abc_grey);
        mButtonExam.setBackgroundResource(R.drawable.button_find_grey);
        mButtonPuzzle.setBackgroundResource(R.drawable.button_puzzle_grey);
        switch (mode) {
            case MODE_SPELLING:
                mButtonSpelling.setBackgroundResource(R.drawable.button_abc);
                break;
            case MODE_EXPLORING:
                // The exploring, game and record buttons are colored green instead of getting a
                // drawable, and updateMode does not reset them.
                mButtonExploring.setBackgroundColor(Color.GREEN);
                break;
            case MODE_EXAM:
                mButtonExam.setBackgroundResource(R.drawable.button_find);
                break;
            case MODE_GAME:
                mButtonGame.setBackgroundColor(Color.GREEN);
                break;
            case MODE_PUZZLE:
                isPuzzle = true;
                mButtonPuzzle.setBackgroundResource(R.drawable.button_puzzle);
                break;
            case MODE_RECORD:
                isRecord = true;
                mButtonRecord.setBackgroundColor(Color.GREEN);
                break;
        }
    }

    private void switchOffPuzzle() {
        isPuzzle = false;
        // Rebuilds the grid at once with the current letter flag and puzzle off.
        mGameFieldFragment.adjustGrid(isLetter, isPuzzle, isRecord, this);
    }

    private void switchOffRecord() {
        isRecord = false;
        mGameFieldFragment.adjustGrid(isLetter, isPuzzle, isRecord, this);
    }

    /**
     * Puts a new GameFieldFragment in R.id.fragment, detaching whatever fragment the manager lists
     * first; both branches differ only in the flag passed to newInstance.
     */
    private void displayGameFieldFragment(boolean isGrid) {
        if (isGrid) {
            mGameFieldFragment = GameFieldFragment.newInstance(isGrid);
            mFragmentManager.beginTransaction().detach(mFragmentManager.getFragments().get(0)).add(R.id.fragment, mGameFieldFragment).commit();
        } else {
            mGameFieldFragment = GameFieldFragment.newInstance(isGrid);
            mFragmentManager.beginTransaction().detach(mFragmentManager.getFragments().get(0)).add(R.id.fragment, mGameFieldFragment).commit();

        }

        Log.d("TAG", "size: " + mFragmentManager.getFragments().size());

    }

    /**
     * Builds five folder paths under the external storage root and stores them in the static
     * fields whether or not the folders can be made.
     */
    private void createGameFolders() {
        folderLetter = new File(Environment.getExternalStorageDirectory()
                + File.separator + DIR_NAME_LETTER);

        folderNumber = new File(Environment.getExternalStorageDirectory()
                + File.separator + DIR_NAME_NUMBER);

        folderNumberPictures = new File(Environment.getExternalStorageDirectory()
                + File.separator + DIR_NAME_NUMBER_PICTURES);

        folderLetterPictures = new File(Environment.getExternalStorageDirectory()
                + File.separator + DIR_NAME_LETTER_PICTURES);

        folderMisc = new File(Environment.getExternalStorageDirectory()
                + File.separator + DIR_NAME_MISC);

        // mkdirs runs only for a missing folder; a failed mkdirs logs nothing and leaves the
        // folder absent.
        if (!folderLetter.exists()) {
            if (folderLetter.mkdirs()) {
                Log.d("TAG", "folders: " + folderLetter.toString());
            }
        }

        if (!folderNumber.exists()) {
            if (folderNumber.mkdirs()) {
                Log.d("TAG", "folders: " + folderNumber.toString());
            }
        }

        if (!folderNumberPictures.exists()) {
            if (folderNumberPictures.mkdirs()) {
                Log.d("TAG", "folders: " + folderNumberPictures.toString());
            }
        }

        if (!folderLetterPictures.exists()) {
            if (folderLetterPictures.mkdirs()) {
                Log.d("TAG", "folders: " + folderLetterPictures.toString());
            }
        }

        if (!folderMisc.exists()) {
            if (folderMisc.mkdirs()) {
                Log.d("TAG", "folders: " + folderMisc.toString());
            }
        }
    }

    @Override
    public void onGameFieldFragmentInteraction(Uri uri) {

    }

    @Override
    public void onOptionsFragmentInteraction(Uri uri) {

    }


}
