package com.dortavo.speakingabc.Utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import com.dortavo.speakingabc.MainActivity;

import java.io.File;
import java.io.IOException;

/**
 * Own voice recording of one symbol: the file "<index>.3gpp" in MainActivity.folderLetter, or in
 * folderNumber while numbers are shown, the same file that Data.checkCustomSounds and
 * Sounds.loadCustomSounds look for.
 */
public class Records {

    private final String mFileName;
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;

    public Records(int index) {
        // The folder is chosen once, here, so a Records made before a mode switch keeps writing to
        // and playing from the old folder.
        File folder = MainActivity.isLetter ? MainActivity.folderLetter : MainActivity.folderNumber;
        mFileName = new File(folder, index + ".3gpp").toString();
    }

    /**
     * Each call makes a new recorder and writes over the file. Only IOException from prepare is
     * caught, and mRecorder stays set, so releaseRecorder can still free it.
     */
    public void recordStart() {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // MediaRecorder needs the output file after the output format and before prepare.
        mRecorder.setOutputFile(mFileName);
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
            Log.e("TAG", "record failed " + e);
        }
    }

    /**
     * Call only after recordStart, because mRecorder is null before it.
     */
    public void recordStop() {
        mRecorder.stop();
        releaseRecorder();
    }

    /**
     * A missing or unreadable file is only logged, and mPlayer stays set so that releasePlayer can
     * free it.
     */
    public void playStart() {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mFileName);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            Log.e("TAG", "play failed " + e);
        }
    }

    /**
     * Either helper may be released without having been used, as MainActivity.onDestroy does.
     */
    public void releasePlayer() {
        // The null check makes a second release, or a release before any use, do nothing.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }
}
