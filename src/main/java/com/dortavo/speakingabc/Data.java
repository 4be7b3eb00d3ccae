/*
 * Provides the fixed lookup tables for the two learning modes, letters and numbers. These are
 * drawable resource ids and relative sound file paths, indexed by item position. It also checks
 * which items have a recorded replacement sound on storage. Letter tables hold 33 entries and
 * number tables hold 10, and position i in each table of a mode refers to the same item.
 * checkCustomSounds reads the folder fields of MainActivity, so those must be assigned before it
 * is called.
 */
package com.dortavo.speakingabc;

import java.io.File;

public class Data {
    /**
     * Mode selectors; checkCustomSounds switches on them to pick the array size and the folder to
     * scan.
     */
    public static final int MODE_LETTER = 0;
    public static final int MODE_NUMBER = 1;

    /**
     * Each letter array holds 33 entries. Index i here, in DRAWABLES_LETTER_SYMBOL,
     * DRAWABLES_LETTER_IMAGE, SOUNDS_LETTER and SOUNDS_LETTER_PICTURES all describes one letter,
     * so reordering or inserting in one array means doing the same in all of them.
     */
    static final int[] DRAWABLES_LETTER_SYMBOL_WITH_IMAGE = {
            R.drawable.a1, R.drawable.b1, R.drawable.v1, R.drawable.g1, R.drawable.d1, R.drawable.e1, R.drawable.yo1, R.drawable.zh1, R.drawable.z1, R.drawable.i1, R.drawable.y1,
            R.drawable.k1, R.drawable.l1, R.drawable.m1, R.drawable.n1, R.drawable.o1, R.drawable.p1, R.drawable.r1, R.drawable.s1, R.drawable.t1, R.drawable.u1, R.drawable.f1,
            R.drawable.h1, R.drawable.c1, R.drawable.ch1, R.drawable.sh1, R.drawable.shch1, R.drawable.tver1, R.drawable.yi1, R.drawable.myag1, R.drawable.ae1, R.drawable.yu1, R.drawable.ya1
    };
    static final int[] DRAWABLES_LETTER_SYMBOL = {
            R.drawable.a1_letter, R.drawable.b1_letter, R.drawable.v1_letter, R.drawable.g1_letter, R.drawable.d1_letter, R.drawable.e1_letter, R.drawable.yo1_letter, R.drawable.zh1_letter, R.drawable.z1_letter, R.drawable.i1_letter, R.drawable.y1_letter,
            R.drawable.k1_letter, R.drawable.l1_letter, R.drawable.m1_letter, R.drawable.n1_letter, R.drawable.o1_letter, R.drawable.p1_letter, R.drawable.r1_letter, R.drawable.s1_letter, R.drawable.t1_letter, R.drawable.u1_letter, R.drawable.f1_letter,
            R.drawable.h1_letter, R.drawable.c1_letter, R.drawable.ch1_letter, R.drawable.sh1_letter, R.drawable.shch1_letter, R.drawable.tver1_letter, R.drawable.yi1_letter, R.drawable.myag1_letter, R.drawable.ae1_letter, R.drawable.yu1_letter, R.drawable.ya1_letter
    };
    static final int[] DRAWABLES_LETTER_IMAGE = {
            R.drawable.a1_images, R.drawable.b1_images, R.drawable.v1_images, R.drawable.g1_images, R.drawable.d1_images, R.drawable.e1_images, R.drawable.yo1_images, R.drawable.zh1_images, R.drawable.z1_images, R.drawable.i1_images, R.drawable.y1_images,
            R.drawable.k1_images, R.drawable.l1_images, R.drawable.m1_images, R.drawable.n1_images, R.drawable.o1_images, R.drawable.p1_images, R.drawable.r1_images, R.drawable.s1_images, R.drawable.t1_images, R.drawable.u1_images, R.drawable.f1_images,
            R.drawable.h1_images, R.drawable.c1_images, R.drawable.ch1_images, R.drawable.sh1_images, R.drawable.shch1_images, R.drawable.tver1_images, R.drawable.yi1_images, R.drawable.myag1_images, R.drawable.ae1_images, R.drawable.yu1_images, R.drawable.ya1_images
    };

    /**
     * All three number arrays list the same ids, num1 to num10, so symbol, combined and image
     * lookups in number mode all resolve to the same drawable.
     */
    static final int[] DRAWABLES_NUMBER_SYMBOL_WITH_IMAGE = {
            R.drawable.num1, R.drawable.num2, R.drawable.num3, R.drawable.num4, R.drawable.num5, R.drawable.num6, R.drawable.num7, R.drawable.num8, R.drawable.num9, R.drawable.num10
    };
    public static final int[] DRAWABLES_NUMBER_SYMBOL = {
            R.drawable.num1, R.drawable.num2, R.drawable.num3, R.drawable.num4, R.drawable.num5, R.drawable.num6, R.drawable.num7, R.drawable.num8, R.drawable.num9, R.drawable.num10
    };
    public static final int[] DRAWABLES_NUMBER_IMAGE = {
            R.drawable.num1, R.drawable.num2, R.drawable.num3, R.drawable.num4, R.drawable.num5, R.drawable.num6, R.drawable.num7, R.drawable.num8, R.drawable.num9, R.drawable.num10
    };

    /**
     * File names are 1-based: index 0 is 1.wav and index 32 is 33.wav. checkCustomSounds uses
     * 0-based names, so item i is (i+1).wav here but i.3gpp there.
     */
    public static final String[] SOUNDS_LETTER = {
            "sounds_letter/1.wav", "sounds_letter/2.wav", "sounds_letter/3.wav", "sounds_letter/4.wav", "sounds_letter/5.wav", "sounds_letter/6.wav", "sounds_letter/7.wav", "sounds_letter/8.wav", "sounds_letter/9.wav", "sounds_letter/10.wav", "sounds_letter/11.wav", "sounds_letter/12.wav", "sounds_letter/13.wav", "sounds_letter/14.wav", "sounds_letter/15.wav", "sounds_letter/16.wav", "sounds_letter/17.wav", "sounds_letter/18.wav", "sounds_letter/19.wav", "sounds_letter/20.wav", "sounds_letter/21.wav", "sounds_letter/22.wav", "sounds_letter/23.wav", "sounds_letter/24.wav", "sounds_letter/25.wav", "sounds_letter/26.wav", "sounds_letter/27.wav", "sounds_letter/28.wav", "sounds_letter/29.wav", "sounds_letter/30.wav", "sounds_letter/31.wav", "sounds_letter/32.wav", "sounds_letter/33.wav"
    };
    public static final String[] SOUNDS_NUMBER = {
            "sounds_number/1.wav", "sounds_number/2.wav", "sounds_number/3.wav", "sounds_number/4.wav", "sounds_number/5.wav", "sounds_number/6.wav", "sounds_number/7.wav", "sounds_number/8.wav", "sounds_number/9.wav", "sounds_number/10.wav"
    };
    /**
     * Single feedback and prompt sounds shared by every item rather than indexed per item.
     */
    public static final String SOUNDS_RIGHT = "sounds_misc/right.wav";
    public static final String SOUNDS_WRONG = "sounds_misc/wrong.wav";
    public static final String SOUNDS_FIND_LETTER = "sounds_misc/find_letter.wav";

    public static final String[] SOUNDS_LETTER_PICTURES = {
            "sounds_letter_pictures/1.wav", "sounds_letter_pictures/2.wav", "sounds_letter_pictures/3.wav", "sounds_letter_pictures/4.wav", "sounds_letter_pictures/5.wav", "sounds_letter_pictures/6.wav", "sounds_letter_pictures/7.wav", "sounds_letter_pictures/8.wav", "sounds_letter_pictures/9.wav", "sounds_letter_pictures/10.wav", "sounds_letter_pictures/11.wav", "sounds_letter_pictures/12.wav", "sounds_letter_pictures/13.wav", "sounds_letter_pictures/14.wav", "sounds_letter_pictures/15.wav", "sounds_letter_pictures/16.wav", "sounds_letter_pictures/17.wav", "sounds_letter_pictures/18.wav", "sounds_letter_pictures/19.wav", "sounds_letter_pictures/20.wav", "sounds_letter_pictures/21.wav", "sounds_letter_pictures/22.wav", "sounds_letter_pictures/23.wav", "sounds_letter_pictures/24.wav", "sounds_letter_pictures/25.wav", "sounds_letter_pictures/26.wav", "sounds_letter_pictures/27.wav", "sounds_letter_pictures/28.wav", "sounds_letter_pictures/29.wav", "sounds_letter_pictures/30.wav", "sounds_letter_pictures/31.wav", "sounds_letter_pictures/32.wav", "sounds_letter_pictures/33.wav"
    };
    public static final String[] SOUNDS_NUMBER_PICTURES = {
            "sounds_number_pictures/1.wav", "sounds_number_pictures/2.wav", "sounds_number_pictures/3.wav", "sounds_number_pictures/4.wav", "sounds_number_pictures/5.wav", "sounds_number_pictures/6.wav", "sounds_number_pictures/7.wav", "sounds_number_pictures/8.wav", "sounds_number_pictures/9.wav", "sounds_number_pictures/10.wav"
    };

    /**
     * Bare names with no folder or extension, unlike the relative paths above.
     */
    public static final String CUSTOM_SOUNDS_RIGHT = "right";
    public static final String CUSTOM_SOUNDS_WRONG = "wrong";
    public static final String CUSTOM_SOUNDS_FIND_LETTER = "find_letter";

    /**
     * Returns one flag per item of the given mode, true where the mode's folder holds a file named
     * i.3gpp. For example, in letter mode with 0.3gpp and 5.3gpp present, the result has 33
     * entries, with true only at indexes 0 and 5. Any other mode value leaves res null. res.length
     * then throws inside the try, the exception is printed, and null is returned.
     */
    public boolean[] checkCustomSounds(int mode) {
        boolean[] res = null;
        File folder = null;
        switch (mode) {
            case MODE_LETTER:
                // Size matches the 33-entry letter tables, so flag i lines up with letter i.
                res = new boolean[33];
                folder = MainActivity.folderLetter;
                break;
            case MODE_NUMBER:
                res = new boolean[10];
                folder = MainActivity.folderNumber;
                break;
        }
        try {
            for (int i = 0; i < res.length; i++) {
                // Zero-based names, so the first item is checked as 0.3gpp.
                String fileName = i + ".3gpp";
                File check = new File(folder, fileName);
                // Only existence is tested. A directory with that name would also count as true.
                res[i] = check.exists();
            }
        } catch (Exception e) {
            // If a check throws partway through, the flags already set are kept. The remaining
            // entries stay at their default of false, and the partly filled array is still
            // returned.
            e.printStackTrace();
        }
        return res;
    }
}
