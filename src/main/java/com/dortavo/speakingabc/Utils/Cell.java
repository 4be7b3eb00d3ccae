/*
 * Plain holder of one cell's symbol, background, letter flag, image and sound values.
 */
package com.dortavo.speakingabc.Utils;

public class Cell {

    String symbol;
    int background;
    boolean isLetter;
    int image;
    String imageSound;
    String symbolSound;

}
