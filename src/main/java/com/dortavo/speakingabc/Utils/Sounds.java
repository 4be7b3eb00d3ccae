/*
 * Loads short clips into two SoundPools and plays them by id. The constructor fills the bundled
 * pool from assets. loadCustomSounds fills the second pool with recorded .3gpp files and falls
 * back to the matching asset for each one that fails. The ids live in public static fields and
 * arrays, so every instance shares them and each load overwrites them. The play methods pick the
 * pool and the array from the customFile flag or from MainActivity.isCustom and isLetter, and
 * release frees both pools.
 */
package com.dortavo.speakingabc.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.dortavo.speakingabc.Data;
import com.dortavo.speakingabc.MainActivity;

import java.io.File;
import java.io.IOException;

public class Sounds {

    private AssetManager mAssetManager;
    private SoundPool mSoundPool;
    private SoundPool mCustomSoundPool;
    /**
     * Most streams each pool plays at the same time.
     */
    private static final int MAX_SOUNDS = 5;
    private static int mMaxVolume;
    private AudioManager mAudioManager;

    /**
     * These stay null until a load assigns them, and a failed asset leaves its id null.
     */
    public static Integer SOUND_FIND_LETTER;
    public static Integer SOUND_RIGHT;
    public static Integer SOUND_WRONG;
    public static Integer CUSTOM_SOUND_FIND_LETTER;
    public static Integer CUSTOM_SOUND_RIGHT;
    public static Integer CUSTOM_SOUND_WRONG;

    public static Integer SOUND_FIND_LETTER_DURATION = 1400;
    public static Integer SOUND_RIGHT_DURATION = 2000;
    public static Integer SOUND_WRONG_DURATION = 2700;

    /**
     * Sized to match Data.SOUNDS_LETTER (33) and Data.SOUNDS_NUMBER (10); the image arrays are
     * never filled here.
     */
    public static Integer[] SOUNDS_LETTERS_IDS = new Integer[33];
    public static Integer[] SOUNDS_NUMBERS_IDS = new Integer[10];
    public static Integer[] SOUNDS_IMAGES_IDS = new Integer[33];

    public static Integer[] CUSTOM_SOUNDS_LETTERS_IDS = new Integer[33];
    public static Integer[] CUSTOM_SOUNDS_NUMBERS_IDS = new Integer[10];
    public static Integer[] CUSTOM_SOUNDS_IMAGES_IDS = new Integer[33];

    /**
     * The pools and the asset manager are set before loadSounds, which reads both. The volume keys
     * then adjust the music stream the pools play on while this activity is in front.
     */
    public Sounds(Context context, Activity activity) {
        mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        mAssetManager = context.getAssets();
        mSoundPool = new SoundPool(MAX_SOUNDS, AudioManager.STREAM_MUSIC, 0);
        mCustomSoundPool = new SoundPool(MAX_SOUNDS, AudioManager.STREAM_MUSIC, 0);

        loadSounds();

        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * One try wraps every load, so an IOException on any asset stops the rest: ids loaded before
     * it stay set and later ones stay null. Only IOException is caught, so a Data array shorter
     * than a loop bound throws out of the constructor.
     */
    private void loadSounds() {
        try {
            AssetFileDescriptor assetFileDescriptor;

            for (int i = 0; i < 33; i++) {
                assetFileDescriptor = mAssetManager.openFd(Data.SOUNDS_LETTER[i]);
                // SoundPool.load returns at once and decodes in the background, so a play right
                // after construction may be silent.
                SOUNDS_LETTERS_IDS[i] = mSoundPool.load(assetFileDescriptor, 1);
                assetFileDescriptor.close();
            }
            for (int i = 0; i < 10; i++) {
                assetFileDescriptor = mAssetManager.openFd(Data.SOUNDS_NUMBER[i]);
                SOUNDS_NUMBERS_IDS[i] = mSoundPool.load(assetFileDescriptor, 1);
                assetFileDescriptor.close();
            }

            assetFileDescriptor = mAssetManager.openFd(Data.SOUNDS_FIND_LETTER);
            SOUND_FIND_LETTER = mSoundPool.load(assetFileDescriptor, 1);
            assetFileDescriptor.close();
            assetFileDescriptor = mAssetManager.openFd(Data.SOUNDS_RIGHT);
            SOUND_RIGHT = mSoundPool.load(assetFileDescriptor, 1);
            assetFileDescriptor.close();
            assetFileDescriptor = mAssetManager.openFd(Data.SOUNDS_WRONG);
            SOUND_WRONG = mSoundPool.load(assetFileDescriptor, 1);
            assetFileDescriptor.close();


            Log.d("TAG", "sounds loaded");
        } catch (IOException e) {
            Log.e("TAG", "error " + e);
        }
    }

    /**
     * Must run after MainActivity.folderLetter, folderNumber and folderMisc are set. Files are
     * expected as "<index>.3gpp", for example "5.3gpp" for letter index 5.
     */
    public void loadCustomSounds() {

        loadCustomSymbols(MainActivity.folderLetter, Data.SOUNDS_LETTER, CUSTOM_SOUNDS_LETTERS_IDS);
        loadCustomSymbols(MainActivity.folderNumber, Data.SOUNDS_NUMBER, CUSTOM_SOUNDS_NUMBERS_IDS);

        // The three prompt sounds are named by Data.CUSTOM_SOUNDS_* in folderMisc rather than by
        // index, and a null folder throws on toString.
        String findLetterAbsolutePath = MainActivity.folderMisc.toString() + File.separator + Data.CUSTOM_SOUNDS_FIND_LETTER + ".3gpp";
        int probablyCustomSound = mCustomSoundPool.load(findLetterAbsolutePath, 1);
        // A zero id is taken as a failed load, and the bundled asset then goes into the custom
        // pool, so every CUSTOM_* id refers to mCustomSoundPool either way.
        if (probablyCustomSound == 0) {
            try {
                AssetFileDescriptor assetFileDescriptor = mAssetManager.openFd(Data.SOUNDS_FIND_LETTER);
                CUSTOM_SOUND_FIND_LETTER = mCustomSoundPool.load(assetFileDescriptor, 1);
                assetFileDescriptor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CUSTOM_SOUND_FIND_LETTER = probablyCustomSound;
        }
        String rightPathAbsolutePath = MainActivity.folderMisc.toString() + File.separator + Data.CUSTOM_SOUNDS_RIGHT + ".3gpp";
        probablyCustomSound = mCustomSoundPool.load(rightPathAbsolutePath, 1);
        if (probablyCustomSound == 0) {
            try {
                AssetFileDescriptor assetFileDescriptor = mAssetManager.openFd(Data.SOUNDS_RIGHT);
                CUSTOM_SOUND_RIGHT = mCustomSoundPool.load(assetFileDescriptor, 1);
                assetFileDescriptor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CUSTOM_SOUND_RIGHT = probablyCustomSound;
        }
        String wrongPathAbsolutePath = MainActivity.folderMisc.toString() + File.separator + Data.CUSTOM_SOUNDS_WRONG + ".3gpp";
        probablyCustomSound = mCustomSoundPool.load(wrongPathAbsolutePath, 1);
        if (probablyCustomSound == 0) {
            try {
                AssetFileDescriptor assetFileDescriptor = mAssetManager.openFd(Data.SOUNDS_WRONG);
                CUSTOM_SOUND_WRONG = mCustomSoundPool.load(assetFileDescriptor, 1);
                assetFileDescriptor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CUSTOM_SOUND_WRONG = probablyCustomSound;
        }
    }


    /**
     * The loop bound is ids.length, so assets must have at least as many entries. Example: i = 5
     * in the letter folder tries folder/5.3gpp and, on a zero id, falls back to assets[5].
     */
    private void loadCustomSymbols(File folder, String[] assets, Integer[] ids) {
        // a recorded file is used when it loads, otherwise the bundled asset
        for (int i = 0; i < ids.length; i++) {
            String absolutePath = folder.toString() + File.separator + i + ".3gpp";
            int id = mCustomSoundPool.load(absolutePath, 1);
            if (id == 0) {
                try {
                    AssetFileDescriptor assetFileDescriptor = mAssetManager.openFd(assets[i]);
                    ids[i] = mCustomSoundPool.load(assetFileDescriptor, 1);
                    assetFileDescriptor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ids[i] = id;
            }

        }
    }

    /**
     * A null id throws on unboxing. The id must come from the pool that customFile names: the
     * CUSTOM_* ids for the custom pool, the others for the bundled one.
     */
    public void playSound(Integer id, boolean customFile) {
        // The arguments are left and right volume 1 (full), priority 1, loop 0 (play once) and
        // rate 1 (normal speed).
        if (customFile) {
            mCustomSoundPool.play(id, 1, 1, 1, 0, 1);
        } else {
            mSoundPool.play(id, 1, 1, 1, 0, 1);
        }
    }


    /**
     * Plays id from the bundled pool, or customId from the custom pool while MainActivity.isCustom
     * is set.
     */
    public void playSound(Integer id, Integer customId) {
        // The choice is made at play time, so a change to isCustom takes effect on the next call
        // without reloading.
        if (MainActivity.isCustom) {
            playSound(customId, true);
        } else {
            playSound(id, false);
        }
    }

    /**
     * Plays symbol i of the letters or, while MainActivity.isLetter is off, of the numbers.
     */
    public void playSymbol(int i, boolean customFile) {
        // i must be 0 to 32 for letters or 0 to 9 for numbers, or the array index throws. Example:
        // with isLetter off, customFile on and i = 3, CUSTOM_SOUNDS_NUMBERS_IDS[3] plays from the
        // custom pool; the same flag picks both the array and the pool, so they always match.
        Integer[] ids;
        if (MainActivity.isLetter) {
            ids = customFile ? CUSTOM_SOUNDS_LETTERS_IDS : SOUNDS_LETTERS_IDS;
        } else {
            ids = customFile ? CUSTOM_SOUNDS_NUMBERS_IDS : SOUNDS_NUMBERS_IDS;
        }
        playSound(ids[i], customFile);
    }

    public void release() {
        // The static ids are not cleared and stay tied to the released pools.
        mSoundPool.release();
        mCustomSoundPool.release();
    }
}
