package com.ibm.wca.common.xml;

import com.ibm.wcm.w3c.dom.Document;
import com.ibm.wcm.xml.sax.SAXException;

import java.io.IOException;

/**
 * An XSL style sheet file, read as an XML file.
 */
public class XSLFile extends XMLFile {

  public XSLFile(java.lang.String zPath) {
    super(zPath);
  }

  /** 
   * Parses the style sheet into a document.
   */
  public Document loadFile() throws IOException, SAXException {
    return parseFile();
  }

} // class XSLFile
