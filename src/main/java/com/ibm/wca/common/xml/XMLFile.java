/*
 * Wraps a file path and the DOM document built from it. parseFile reads the file with a SAX parser
 * whose content handler assembles the tree, then stores and returns that tree. The document can
 * also be set directly.
 */
package com.ibm.wca.common.xml;

import com.ibm.wcm.apache.xerces.parsers.SAXParser;
import com.ibm.wcm.w3c.dom.Document;
import com.ibm.wcm.xml.sax.InputSource;
import com.ibm.wcm.xml.sax.SAXException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class XMLFile {

  /** Wrapped file. */
  private File file = null;

  /** Wrapped document. */
  private Document document = null;

  public XMLFile() {
    super();
  }

  public XMLFile(java.lang.String zPath) {
    this();
    setFilePath(zPath);
  }

  public XMLFile(java.lang.String zPath, Document zDocument) {
    this(zPath);
    document = zDocument;
  }

  /** 
   * Parses the wrapped file and stores the resulting document.
   */
  public Document parseFile() throws IOException, SAXException {
    if (file != null) {

      XMLContentHandler handler = new XMLContentHandler();
  
      SAXParser parser = new SAXParser();
      parser.setContentHandler(handler);
      
      // Parse errors and a missing file propagate to the caller, and the stored document is then
      // left as it was.
      parser.parse(new InputSource(new BufferedInputStream(new FileInputStream(file))));
      
      document = handler.getDocument();
      return document;
    }

    return null;
  }

  public void setFilePath(java.lang.String zFilePath) {
    file = new File(zFilePath);

    // A relative path is resolved against the working directory at the time it is set.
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

} // class XMLFile
