/*
 * Wraps a file path and the element tree that DTDParser builds from it. loadFile embeds a .dtd
 * file as the external subset of a small generated document and reads any other file directly,
 * then stores the parser's tree. A parse error is shown in an error dialog and leaves the earlier
 * document in place.
 */
package com.ibm.wca.common.xml;

import com.ibm.wca.common.ui.Resource;
import com.ibm.wca.common.util.URIUtils;
import com.ibm.wcm.apache.xerces.utils.URI;
import com.ibm.wcm.w3c.dom.Document;
import com.ibm.wcm.xml.sax.InputSource;
import com.ibm.wcm.xml.sax.SAXException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JOptionPane;

public class DTDFile {

  /** Wrapped file. */
  private File file = null;

  /** Wrapped document. */
  private Document document = null;

  public DTDFile() {
    super();
  }

  public DTDFile(java.lang.String zPath) {
    this();
    setFilePath(zPath);
  }

  public DTDFile(java.lang.String zPath, Document zDocument) {
    this(zPath);
    document = zDocument;
  }

  /** 
   * Parses the wrapped file into a document; shows an error dialog on parse failure.
   */
  public Document loadFile() throws IOException, SAXException {
    final String dot = ".";
    
    if (file != null) {

      String aPath = file.getAbsolutePath();
      int dotIndex = aPath.lastIndexOf(dot);
      // The extension is taken from the last dot in the absolute path and is empty when there is
      // no dot, so such files are read directly.
      String ext = (dotIndex < 0) ? "" : aPath.substring(dotIndex, aPath.length()); 

       
      String newPath = new String();
      try {
        newPath = URIUtils.expandSystemId(aPath);
        new URI(newPath);
      } 
      catch (URI.MalformedURIException e) {
        e.printStackTrace();
      }                                                                                          
			
      InputStream dtdStream = null;
      // A bare DTD is not given to the parser as input; instead a generated DOCTYPE names it as
      // its SYSTEM id, and the EMPTY body just completes the document.
      if (ext.compareTo(".dtd") == 0) {
        // wrap the DTD in a minimal document that references it
        String declaration = "<?xml version=\"1.0\"?>"; 
        String doctype = "<!DOCTYPE definition SYSTEM \"" 
                       + newPath
                       + "\">";
			  String body = "<EMPTY></EMPTY>"; 

        String buf = declaration + doctype + body;

        dtdStream = new ByteArrayInputStream(buf.getBytes());  
      }
      else {
        dtdStream = new BufferedInputStream(new FileInputStream(file));
      }

      try {
        DTDParser parser = new DTDParser();
        InputSource is = new InputSource(dtdStream);
        // The expanded system id lets relative references in the input resolve against the file's
        // own location.
        String fixedURI = URIUtils.expandSystemId(file.getPath()); 
        new URI(fixedURI);
        is.setSystemId(fixedURI);
        parser.parse(is);
        document = parser.getDocument();
      } catch (URI.MalformedURIException e) {
				e.printStackTrace();
			} catch (Exception e) {
        e.printStackTrace();
        String aTitle = Resource.getMessage("text.error");
        String aMsg = Resource.getMessage("error.fmt.dtdParseError", new String[]{aPath});
        String aCause = e.getMessage();
        aMsg += "\n" + aCause; 
        if (0 < aMsg.trim().length()) {
          JOptionPane.showMessageDialog(null, aMsg, aTitle, JOptionPane.ERROR_MESSAGE);
        }
      }
      // After a failed parse this returns whatever document was held before, possibly null.
      return document;
    }

    return null;
  }

  public void setFilePath(java.lang.String zFilePath) {
    file = new File(zFilePath);

    // A relative path is anchored to the working directory at the time it is set.
    if (!file.isAbsolute()) {
      file = new File(System.getProperty("user.dir"), zFilePath);
    }

    return;
  }

  public java.lang.String getFilePath() {
    return file.getAbsolutePath();
  }

  public void setDocument(Document zDocument) {
    document = zDocument;
    return;
  }

  public Document getDocument() {
    return document;
  }

} // class DTDFile
