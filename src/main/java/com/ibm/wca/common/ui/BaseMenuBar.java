package com.ibm.wca.common.ui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JMenuBar;

/**
 * A menu bar that shows the signature text at its right end.
 */
public class BaseMenuBar extends JMenuBar {

   /** the signature text */
   private String theSignature = Resource.getMessage("text.signature");

   /**
    * Shows only the signature, hiding the menus, when true.
    * @param zShowSignatureOnly true to hide the menus.
    */
   public void setShowSigatureOnly(boolean zShowSignatureOnly) {
      for (int i = 0; i < getMenuCount(); i++) {
         getMenu(i).setVisible(!zShowSignatureOnly);
      }
   }

   /**
    * Returns the preferred size, tall enough for the signature.
    */
   public Dimension getPreferredSize() {
      Dimension aSize = super.getPreferredSize();
      FontMetrics aMetrics = getFontMetrics(getFont());
      aSize.height = Math.max(aSize.height, aMetrics.getHeight() + 6);
      aSize.width = Math.max(aSize.width, aMetrics.stringWidth(theSignature) + 20);
      return aSize;
   }

   /**
    * Paints the menu bar and the signature at its right end.
    */
   protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      FontMetrics aMetrics = g.getFontMetrics();
      int x = getWidth() - aMetrics.stringWidth(theSignature) - 10;
      int y = (getHeight() + aMetrics.getAscent() - aMetrics.getDescent()) / 2;
      g.drawString(theSignature, x, y);
   }
}
