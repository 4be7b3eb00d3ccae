package com.dortavo.speakingabc;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Test shadow: Robolectric gives ids only to path loads, so this gives each asset load an id of
 * its own (from 1000 on, apart from path ids) and records every id played, of either pool.
 */
@Implements(SoundPool.class)
public class AssetSoundPoolShadow extends ShadowSoundPool {
    static final List<Integer> played = new ArrayList<>();
    /**
     * Never reset, so asset ids keep growing across tests in one run. Tests compare against the
     * ids held in Sounds, not fixed numbers.
     */
    private static int nextAssetId = 1000;

    @Implementation
    protected int load(AssetFileDescriptor afd, int priority) {
        return nextAssetId++;
    }

    @Override
    @Implementation
    protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop,
                        float rate, int playerIId) {
        played.add(soundID);
        // Calling super keeps Robolectric's own record, which wasPathPlayed reads.
        return super._play(soundID, leftVolume, rightVolume, priority, loop, rate, playerIId);
    }

    static Integer lastPlayed() {
        // Null when nothing has been played since the last clear.
        return played.isEmpty() ? null : played.get(played.size() - 1);
    }
}
