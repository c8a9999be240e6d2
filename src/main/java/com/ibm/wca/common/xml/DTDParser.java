/*
 * Builds a DOM tree of element names from the declarations reported while a DTD is parsed.
 * startDTD starts an empty document. The first elementDecl makes its element the root, and each
 * later one adds the children named in its content model under every element of that name already
 * in the tree, or creates the element under the root. attlistDecl adds each declared attribute,
 * with an empty value, to the matching elements. parseChild, findStart and findEnd split content
 * models by sharing theContent as a cursor that each call shortens.
 */
package com.ibm.wca.common.xml;

import com.ibm.wca.common.util.URIUtils;
import com.ibm.wcm.apache.xerces.dom.DocumentImpl;
import com.ibm.wcm.apache.xerces.framework.XMLContentSpec;
import com.ibm.wcm.apache.xerces.parsers.SAXParser;
import com.ibm.wcm.apache.xerces.utils.QName;
import com.ibm.wcm.apache.xerces.utils.URI;
import com.ibm.wcm.w3c.dom.Document;
import com.ibm.wcm.w3c.dom.Element;
import com.ibm.wcm.w3c.dom.NamedNodeMap;
import com.ibm.wcm.w3c.dom.Node;
import com.ibm.wcm.w3c.dom.NodeList;
import com.ibm.wcm.xml.sax.InputSource;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.AbstractList;
import java.util.Vector;

/**                                                                                                                                 
 * Class DTDParser builds a document tree of element and attribute
 * declarations from a DTD.
 */

public class DTDParser extends SAXParser {

  // members
  private Document theDocument = null;
  private Element theRoot = null;
  private Element theCurrentElement = null;
  /**
   * Elements the latest element declaration applied to; after the first declaration it always
   * holds at least one element.
   */
  private AbstractList theCurrentElements = null;
  private boolean startDocument;
  /**
   * Stays true until a second element declaration is handled, and attlistDecl ignores attributes
   * while it is true.
   */
  private boolean isCurrentElementRoot;
  /**
   * Remaining, not yet split part of the content model; findChildren fills it and parseChild
   * consumes it.
   */
  private String theContent = "";
  /**
   * Characters that separate names in a content model; anything else, including '#', counts as
   * part of a name.
   */
  private char[] syntax = {'(', ')', '|', '+', '*', '?', ' ', ','};
  private String[] contentKeywords = {"EMPTY", "ANY", "#PCDATA"};
  private boolean startAttlist;
  private boolean endAttlist;

  public Document getDocument() {
    return theDocument;
  }

  public DTDParser() throws Exception {
    super();
  }

  /**
   * Start the DTD.
   *
   * @exception java.lang.Exception Thrown by handler to signal an error.
   */
  public void startDTD(QName root, int publicId, int systemId)
    throws Exception
    {
      super.startDTD(root, publicId, systemId);

      // Each DTD start replaces the document, so a parser instance holds only the tree of its
      // latest DTD.
      theDocument = new DocumentImpl();
      startDocument = true;
      isCurrentElementRoot = true;
      startAttlist = false;
      endAttlist = false;
    }

  /**
   * Element declaration. The first declared element becomes the root;
   * the children named in the content model are added below every
   * element of the same name.
   *
   * @exception java.lang.Exception Thrown by handler to signal an error.
   */
  public void elementDecl(QName elementName, int contentSpecType,
                          int contentModelIndex, XMLContentSpec.Provider provider)
    throws Exception
    {
      startAttlist = true;
      if (endAttlist) endAttlist = false;

      String aElemName = fStringPool.toString(elementName.rawname);
      XMLContentSpec spec = new XMLContentSpec();
      
      // When the provider has no content spec for this index, the model stays empty and the
      // element gets no children.
      boolean status = provider.getContentSpec(contentModelIndex, spec);
      String contentModel = "";
      if (status) contentModel = XMLContentSpec.toString(provider, fStringPool, contentModelIndex);

      // For example a model of (title,author)* yields title and author, while #PCDATA, EMPTY and
      // ANY are filtered out.
      AbstractList alChildren = findChildren(contentModel);

      // The root is whichever element is declared first, whatever name the DOCTYPE gives.
      if (startDocument) {
        theRoot = theDocument.createElement(aElemName);
        theDocument.appendChild(theRoot);
        addChildren(theRoot, alChildren);
        theCurrentElements = new Vector();
        theCurrentElements.add(theRoot);
        startDocument = false;
      }
      else {
        // The whole tree is searched, so an element listed under both a and b receives the same
        // children in both places.
        AbstractList alElems = 
          findElements(theDocument.getChildNodes(), aElemName, null);
          
        if (theCurrentElements == null) {
          Element anElem = theDocument.createElement(aElemName);
          addChildren(anElem, alChildren);
          theCurrentElements = new Vector();
          theCurrentElements.add(anElem);
          theRoot.appendChild(anElem);
        }
        else {
          theCurrentElements = alElems;
          if (alElems != null) {
            for (int i=0; i< theCurrentElements.size(); i++) {
              Element theSameName = (Element)theCurrentElements.get(i);
              addChildren(theSameName, alChildren);
            }
          }
          else {
            Element anElem = theDocument.createElement(aElemName);
            addChildren(anElem, alChildren);
            theCurrentElements = new Vector();
            theCurrentElements.add(anElem);
            theRoot.appendChild(anElem);
          }
        }
        isCurrentElementRoot = false;
      }
    }

  /**
   * Attribute declaration. Adds the attribute with an empty value to the
   * elements of the declared name.
   *
   * @exception java.lang.Exception Thrown by handler to signal an error.
   */
  public void attlistDecl(QName elementName, 
                          QName attributeName,
                          int pseudoTypeIndex, 
                          boolean nonNormalizeDefaultValue,
                          String defaultValue, 
                          int contentModelIndex,
                          int enumeration) 
    throws Exception
    {
      // Attribute lists seen before a second element declaration are dropped, because only
      // elementDecl's non-root path clears isCurrentElementRoot.
      if (!isCurrentElementRoot) {
        // add the attribute to all current elements
        String aAttrName = fStringPool.toString(attributeName.rawname);
        
        endAttlist = true;
        if (startAttlist) startAttlist = false;
                
        // the elements of the name that the list declares
        AbstractList alElems = findElements(theDocument.getChildNodes(),
          fStringPool.toString(elementName.rawname), null);
	    if (alElems != null) {
          for (int i=0; i< alElems.size(); i++) {
            Element anElem = (Element)alElems.get(i);
            anElem.setAttribute(aAttrName, "");
          }
        }
      }
    }

  /**
   * End the current DTD.
   *
   * @exception java.lang.Exception Thrown by handler to signal an error.
   */
  public void endDTD()
    throws Exception
    {
      super.endDTD();
    }

  /**
   * Walks the nodes depth first in document order and appends matching elements to elementsFound.
   * The list is created on the first match, so the result is null when nothing matches.
   */
  public AbstractList findElements(NodeList elements, String name,
                          AbstractList elementsFound) {
    AbstractList result = elementsFound;
    if(elements != null) {
      for(int i=0; i < elements.getLength(); i++) {
        Node aNode = elements.item(i);
        if (aNode.getNodeType() == Node.ELEMENT_NODE) {

          if (aNode.getNodeName().compareTo(name) == 0) {
            if (result == null) result = new Vector();
            result.add(aNode);
          }

          result = findElements(aNode.getChildNodes(), name, result);
        }
        else {
          System.out.println("case not handle correcty");
        }
      }
    }
    return result;
  }

   /**
    * Appends one empty element per listed name, skipping blank names and names the element already
    * has as a direct child, so repeated declarations add no duplicates; a null list adds nothing.
    */
   public void addChildren(Element elem, AbstractList alChildren) {
    String theCurrentChildName = "";
    if (alChildren != null) {
      for (int i=0; i<alChildren.size(); i++) {
        theCurrentChildName = (String)alChildren.get(i);
        
        // check to see whether any existing child element with the same name
        // if yes, do not add
        
        if ((0 < theCurrentChildName.trim().length()) && !findExistingChildInElement(elem, theCurrentChildName)) { 
          Element anElem = theDocument.createElement(theCurrentChildName); 
          elem.appendChild(anElem);
        }
      }
    } 

    return ;
  }
  
  public boolean findExistingChildInElement(Element elem, String childName) {
     boolean ret = false;

     NodeList childElements = elem.getChildNodes();
     
     for(int k = 0; !ret && (k< childElements.getLength()); k++) {  
       if (childName.compareTo(childElements.item(k).getNodeName()) == 0) ret = true;
     }
     
     return ret;
  }
  

  
  
  /**
   * Calls parseChild until theContent is empty, and returns null rather than an empty list when no
   * valid name is found.
   */
  public AbstractList findChildren(String elementContent) {
    AbstractList alChildren = null;

    if (elementContent != null) {
      theContent = elementContent;
      String theCurrentChild = "";
      while (0 < theContent.length()) {
        theCurrentChild = parseChild();
        if ((0 < theCurrentChild.length()) && isValid(theCurrentChild)) {
          if (alChildren == null) alChildren = new Vector();
          alChildren.add(theCurrentChild);
        }
      }
    }
    return alChildren;
  }
  

  /**
   * Takes one name from the front of theContent and cuts theContent at its end. For (a,b),
   * findStart gives 1 and findEnd gives 2, so the result is a and ,b) remains. When only
   * separators remain, findStart falls back to 0 and findEnd also stops at 0, so theContent is
   * cleared and findChildren's loop ends.
   */
  public String parseChild() {
    String result = "";
    int theFirstOcc = -1;
    int theLastOcc = -1;
    int currentState = 0;

    int l = theContent.length();
    theFirstOcc = findStart(currentState);
    theLastOcc = findEnd(theFirstOcc, l);

    if (theFirstOcc < theLastOcc) {
      result = theContent.substring(theFirstOcc, theLastOcc);
      theContent = theContent.substring(theLastOcc, l);
    }
    else theContent = "";

    return result;
  }
  
  /**
   * Returns the index of the first non-separator character, or 0 when every character is a
   * separator or theContent is empty.
   */
  public int findStart(int state) {
    int result = 0;
    boolean isStart = true;
    int theLength = theContent.length();
    
    for(int k=0; k < theLength; k++) {
      char ch = theContent.charAt(k);
      for(int i=0; i< syntax.length; i++) {
        if (ch == syntax[i]) {
          isStart = false;
          break;
        }
        // This is reset on each separator that does not match, so after the inner loop it is true
        // only if the character matched none of them.
        isStart = true;
      }
      if (isStart) {
        result = k;
        break;
      }
    }
    return result;
  }

  /**
   * Returns the first separator index at or after start, or the second argument if there is none;
   * parseChild passes the length, so in the model a the name ends at 1.
   */
  public int findEnd(int start, int result) {
    boolean isEnd = false;
    int theLength = theContent.length();
    
    for(int k=start; k < theLength; k++) {
      char ch = theContent.charAt(k);
      for(int i=0; i< syntax.length; i++) {
        if (ch == syntax[i]) {
          result = k;
          isEnd = true;
          break;
        }
      }
      if (isEnd) {
        break;
      }
    }
    return result;
  }

  public boolean isValid(String theCurrentChild) {
    boolean result = true;
    
    for(int i=0; i< contentKeywords.length; i++) {
      if (theCurrentChild.compareTo(contentKeywords[i]) == 0) {
        result = false;
        break;
      }
    }
    
    return result;
  }
  
  /**
   * Prints the tree for inspection, with one tab of indentation per level and each element
   * followed by its attribute names.
   */
  public void testPrint() {
    if (theDocument != null) {
      NodeList children = theDocument.getChildNodes();
      printNode(children, "");
    }

    return;
  }

  public void printNode(NodeList elements, String indent) {
    Node aNode=null;
    if(elements != null) {
      for(int i=0; i < elements.getLength(); i++) {
        aNode = elements.item(i);
        {
          if(aNode.getNodeType() == Node.ELEMENT_NODE) {
            // This is a normal element
            String aNodeName = aNode.getNodeName();
            System.out.println(indent + "Element: " + aNodeName);
            NamedNodeMap attributes = aNode.getAttributes();
            for(int k = 0; (attributes != null) & (k < attributes.getLength()); k++) {
               Node anAttribute = attributes.item(k);
               System.out.println(indent + "\tAttribute:" + " " +
                anAttribute.getNodeName());
            }
            // loop through children of this element
            printNode(aNode.getChildNodes(), (indent + "\t"));
          }
          else {
            System.out.println("case not handle correcty");
          }
        }
      }
    }
    return;
  }



  /**
   * Parses the DTD or XML file named by the first argument with this parser, prints the resulting
   * tree and exits after a successful run.
   */
  public static void main(String argv[]) {
      if (argv.length < 1) {
          System.out.println("Usage: java DTDParser <input file name>");
          System.exit(0);
      }

  final String dot = ".";

    String fileName= argv[0];


		  String newPath = new String();
      try {
        newPath = URIUtils.expandSystemId(fileName);
        new URI(newPath);
      } 
      catch (URI.MalformedURIException e) {
        e.printStackTrace();
      }                                                                                          

       File file = new File(fileName);                                                       

      // The extension comes from the last dot in the expanded URI, and a .dtd file is wrapped in a
      // generated document as DTDFile.loadFile does.
      String ext = newPath.substring(newPath.lastIndexOf(dot), newPath.length()); 

      try {
            
      InputStream dtdStream = null;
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


        DTDParser parser = new DTDParser();
        InputSource is = new InputSource(dtdStream);
        is.setSystemId(newPath);
        parser.parse(is);
        parser.testPrint();
        System.exit(0);       
      } 
      catch(Exception e) {
          System.out.println("Error parsing input DTD file.  Please make sure it is a valid DTD file and try again!");
          e.printStackTrace(); 
      }
      

  }
} // class
