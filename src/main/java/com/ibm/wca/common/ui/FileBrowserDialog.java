package com.ibm.wca.common.ui;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filtered on file extensions.
 */
public class FileBrowserDialog extends JFileChooser {

   /** descriptions of the file types */
   public static final String xmlFileTypeDescription = Resource.getMessage("text.xmlFileTypeDescription");
   public static final String xslFileTypeDescription = Resource.getMessage("text.xslFileTypeDescription");
   public static final String dtdFileTypeDescription = Resource.getMessage("text.dtdFileTypeDescription");

   /**
    * Creates a file chooser that shows the directories and the files
    * of the given extensions.
    * @param zFileTypes The extensions, without the dot.
    * @param zDescription The description of the file type.
    */
   public FileBrowserDialog(String[] zFileTypes, String zDescription) {
      super(System.getProperty("user.dir"));
      final String[] theFileTypes = zFileTypes;
      final String theDescription = zDescription;
      setFileFilter(new FileFilter() {
         public boolean accept(File zFile) {
            if (zFile.isDirectory()) {
               return true;
            }
            String aName = zFile.getName().toLowerCase();
            for (int i = 0; i < theFileTypes.length; i++) {
               if (aName.endsWith("." + theFileTypes[i].toLowerCase())) {
                  return true;
               }
            }
            return false;
         }

         public String getDescription() {
            return theDescription;
         }
      });
   }

   /**
    * Returns the path with the extension added when its file name has none.
    * @param zPath The file path.
    * @param zExtension The extension, without the dot.
    */
   public static String checkExtension(String zPath, String zExtension) {
      String aName = new File(zPath).getName();
      if (aName.indexOf('.') < 0) {
         return zPath + "." + zExtension;
      }
      return zPath;
   }

   /**
    * Returns true when a file can be written at the path: the path is not
    * empty nor a directory, its folder exists, and an existing file is writable.
    * @param zPath The file path.
    */
   public static boolean validateFilePath(String zPath) {
      if (zPath == null || zPath.trim().length() == 0) {
         return false;
      }
      File aFile = new File(zPath).getAbsoluteFile();
      if (aFile.isDirectory()) {
         return false;
      }
      File aFolder = aFile.getParentFile();
      if (aFolder == null || !aFolder.isDirectory()) {
         return false;
      }
      if (aFile.exists()) {
         return aFile.canWrite();
      }
      return aFolder.canWrite();
   }
}
