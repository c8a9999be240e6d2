/*
 * Builds a DOM document from SAX events by keeping the open nodes on a stack. startDocument
 * creates and pushes the document, startElement appends a new element to the top node and pushes
 * it, and endElement pops it. Character data is joined and added as one trimmed text node before
 * the next element, end tag or processing instruction, so runs of only whitespace add no node.
 * startDocument must come first because it creates the document and the stack.
 */
package com.ibm.wca.common.xml;

import com.ibm.wcm.apache.xerces.dom.DocumentImpl;
import com.ibm.wcm.w3c.dom.Document;
import com.ibm.wcm.w3c.dom.Element;
import com.ibm.wcm.w3c.dom.Node;
import com.ibm.wcm.w3c.dom.ProcessingInstruction;
import com.ibm.wcm.w3c.dom.Text;
import com.ibm.wcm.xml.sax.Attributes;
import com.ibm.wcm.xml.sax.Locator;
import com.ibm.wcm.xml.sax.helpers.DefaultHandler;

import java.util.Stack;

public class XMLContentHandler extends DefaultHandler {
    private Document doc = null;
    Node           cnode = null;
    Stack          stack = null;
    StringBuffer   text = new StringBuffer();

    public Document getDocument() {
      return doc;
    }

    public XMLContentHandler() {}

    // Characters, kept until the text run ends.
    public void characters(char[] ch, int start, int length) {
      // A parser may deliver one text run over several calls, so the pieces are joined here
      // instead of becoming separate nodes.
      text.append(ch, start, length);
    }

    // Adds the text run kept so far.
    private void appendText() {
      String temp = text.toString().trim();
      text.setLength(0);
      if (0 < temp.length()) {
        Text t = doc.createTextNode(temp);
        ((Node)stack.peek()).appendChild(t);
      }
    }

    // End document.
    public void endDocument() {
      return;
    }

    // End element.
    public void endElement(String uri, String local, String raw) {
      appendText();
      stack.pop();
      return;
    }

    // End prefix mapping.
    public void endPrefixMapping(String prefix) {
    }

    // Ignorable whitespace.
    public void ignorableWhitespace(char[] ch, int start, int length) {
      return;
    }

    // Processing instruction.
    public void processingInstruction(String target, String data) {
      appendText();
      ProcessingInstruction pi = 
        doc.createProcessingInstruction(target, data);
      ((Node)stack.peek()).appendChild(pi);
    }

    // Set document locator.
    public void setDocumentLocator(Locator locator) {}

    // Skipped entity.
    public void skippedEntity(String name) {}

    // Start document.
    public void startDocument() {
      stack = new Stack();
      doc = new DocumentImpl();
      cnode = doc;
      stack.push(doc);
    }

    // Start element.
    public void startElement(String uri, String name, String raw, Attributes attrs) {
    {
      // Flushing first places any preceding text in the parent ahead of the new child, which keeps
      // document order.
      appendText();
      Element node = doc.createElementNS(uri, raw);
      int len = attrs.getLength();
      for (int i=0; i<len; i++) {
       // Attributes are set by qualified name without a namespace, although the element itself is
       // created with its namespace URI.
       node.setAttribute(attrs.getQName(i), attrs.getValue(i));
      }
      ((Node)stack.peek()).appendChild(node);
      stack.push(node);
    }

      return;
    }

    // Start prefix mapping.
    public void startPrefixMapping(String prefix, String uri) {
    }

}
