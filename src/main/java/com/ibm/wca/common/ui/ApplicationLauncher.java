package com.ibm.wca.common.ui;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * The frame that an application's view runs in.
 */
public class ApplicationLauncher extends JFrame {

   /**
    * Sets the cross-platform look and feel.
    */
   public static void setupLookAndFeel() {
      try {
         UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Creates a stand-alone frame: closing it ends the program.
    */
   public ApplicationLauncher() {
      this(true);
   }

   /**
    * Creates a frame.
    * @param zStandAlone true when closing the frame ends the program,
    *                    false when it only disposes the frame.
    */
   public ApplicationLauncher(boolean zStandAlone) {
      super();
      setDefaultCloseOperation(zStandAlone ? JFrame.EXIT_ON_CLOSE : JFrame.DISPOSE_ON_CLOSE);
   }

   /**
    * Sets the frame's icon.
    * @param zImageName The class path name of the image.
    */
   public void setFrameLogo(String zImageName) {
      URL aURL = getClass().getClassLoader().getResource(zImageName);
      if (aURL != null) {
         setIconImage(new ImageIcon(aURL).getImage());
      }
   }

   /**
    * Puts the view in the frame, packs it and centres it on the screen.
    * @param zView The application's view.
    */
   public void init(JComponent zView) {
      getContentPane().add(zView);
      pack();
      Dimension aScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension aSize = getSize();
      setLocation((aScreenSize.width - aSize.width) / 2, (aScreenSize.height - aSize.height) / 2);
   }
}
