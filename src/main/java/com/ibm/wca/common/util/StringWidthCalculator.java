package com.ibm.wca.common.util;

import java.awt.FontMetrics;

/**
 * Finds the width of the widest of the strings it is shown, in a font.
 */
public class StringWidthCalculator {

    /** the metrics of the font */
    private FontMetrics theFontMetrics = null;

    /** the widest width seen */
    private int theMaxWidth = 0;

    /**
     * Creates a calculator for a font.
     * @param zFontMetrics The metrics of the font.
     */
    public StringWidthCalculator(FontMetrics zFontMetrics) {
        theFontMetrics = zFontMetrics;
    }

    /**
     * Takes a string into account.
     * @param zString The string.
     */
    public void considerString(String zString) {
        theMaxWidth = Math.max(theMaxWidth, theFontMetrics.stringWidth(zString));
    }

    /**
     * Returns the width of the widest string considered.
     */
    public int getMaxWidth() {
        return theMaxWidth;
    }

    /**
     * Returns the width of an em space, that of the letter M.
     */
    public int getEmSpaceWidth() {
        return theFontMetrics.charWidth('M');
    }
}
