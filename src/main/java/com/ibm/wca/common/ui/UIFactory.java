package com.ibm.wca.common.ui;

import java.awt.Font;
import java.util.Enumeration;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Sets up the look and feel's defaults.
 */
public class UIFactory {

   /** the font sizes to choose from */
   private static final int[] theFontSizes = {10, 11, 12, 14};

   /**
    * Makes every font of the look and feel Dialog, plain, of a chosen size.
    * @param zSizeIndex The index of the size in {10, 11, 12, 14}.
    */
   public static void setDefaultFontForLookAndFeel(int zSizeIndex) {
      FontUIResource aFont =
         new FontUIResource("Dialog", Font.PLAIN, theFontSizes[zSizeIndex]);
      Enumeration aKeys = UIManager.getDefaults().keys();
      while (aKeys.hasMoreElements()) {
         Object aKey = aKeys.nextElement();
         if (aKey.toString().endsWith(".font")) {
            UIManager.put(aKey, aFont);
         }
      }
   }
}
