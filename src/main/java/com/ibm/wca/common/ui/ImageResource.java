package com.ibm.wca.common.ui;

import java.util.ResourceBundle;

/**
 * Gives the class path names of the images by their keys.
 */
public class ImageResource {

   /** the names of the images, by key */
   private static ResourceBundle theBundle =
      ResourceBundle.getBundle("com.ibm.wca.common.ui.ImageResources");

   /**
    * Returns the class path name of the image of a key.
    * @param zKey The key of the image.
    */
   public static String getName(String zKey) {
      return theBundle.getString(zKey);
   }
}
