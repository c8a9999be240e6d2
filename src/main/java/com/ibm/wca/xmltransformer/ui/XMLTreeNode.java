package com.ibm.wca.xmltransformer.ui;

import com.ibm.wcm.w3c.dom.Node;

import java.io.Serializable;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A DefaultMutableTreeNode encapsuating a node of a XML DOM instance.
 *
 * <p><em>XMLTreeNode is really just a pass-through wrapper for the 
 * DOM node.  Editing is carried out on the DOM.</em></p>
 *
 * 
 */
public class XMLTreeNode extends DefaultMutableTreeNode implements Serializable {
    /**
     * Indicates that a node was just dragged
     */
    public final static int wasDragged = 1 << 0;
	private int attributes;
    
	/**
	 * Creates an XMLTreeNode corresponding to a 'Schema' root.
	 */
    public XMLTreeNode() {
		// The placeholder root has no DOM node, so getNode returns null for it.
		XMLNode xmlNode = new XMLNode( Resource.getMessage("text.schema"), null );
		setUserObject( xmlNode );
    }
    
    /*
     * Creates an XMLTreeNode corresponding to a XML DOM node, with given allowsChildren.
     */
    public XMLTreeNode(Node node, boolean allowsChildren) {
		this(node);
        setAllowsChildren(allowsChildren);        
    }
    
    /*
     * Creates an XMLTreeNode corresponding to a XML DOM node.
	 * <p>Determines allowsChildren based on the node type for all types.
     */
    public XMLTreeNode(Node node) {
		boolean allowsChildren = true;
		XMLNode xmlNode = null;
		
		// Only text nodes are leaves. The default case covers elements and every other node type,
		// labeled by node name.
		switch (node.getNodeType()) {
			case Node.ATTRIBUTE_NODE:
				xmlNode = new XMLNode( node.getNodeName(), node );		
				break;
			case Node.CDATA_SECTION_NODE:
				xmlNode = new XMLNode( node.getNodeValue(), node );
				break;
			case Node.COMMENT_NODE:
				xmlNode = new XMLNode( node.getNodeValue(), node );		
				break;
			case Node.TEXT_NODE:
				// Newlines are stripped from the label, e.g. "a\nb\n" becomes "ab".
				xmlNode = new XMLNode( cleanString( node.getNodeValue() ), node );	
				allowsChildren = false;
				break;
			default:			//ie.: Node.ELEMENT_NODE:
				xmlNode = new XMLNode( node.getNodeName(), node );	
		}
		
		setUserObject( xmlNode );
		setAllowsChildren( allowsChildren );
    }
    
    // Removes all newline characters from the given string
    private String cleanString( String s ) {
        
        StringBuffer buffer = new StringBuffer();
        
        int readIndex = 0; 
        int prevIndex = 0;
        
        readIndex = s.indexOf( '\n', prevIndex );
        final int charLength = s.length();
        
        // The loop ends once no newline is left. For "a\n\nb" it appends "a", skips the empty
        // segment, and the tail "b" is added after, giving "ab". '\r' is kept.
        while( readIndex < charLength && 
			   readIndex >= 0 &&
			   prevIndex < charLength &&
			   prevIndex >= 0 ) {
			
			if (prevIndex != readIndex) {
            buffer.append(s.substring (prevIndex, readIndex));
			}
            prevIndex = readIndex+1;                    // Next read is after the \n
            readIndex = s.indexOf( '\n', prevIndex );            
        }         

		if( prevIndex < charLength ) {
			buffer.append( s.substring( prevIndex, charLength ) );
		}
		
        return new String( buffer );
    }
        
    /*
     * Return the DOM Node corresponding to this XMLTreeNode
     */
    public Node getNode() {
		XMLNode xmlNode = (XMLNode)getUserObject();
		
        return (Node)xmlNode.getNode();
    }
    
    /*
     * Return the userObject String of this XMLTreeNode aka this XMLTreeNode's representation
     */
    public String toString() {
		XMLNode xmlNode = (XMLNode)getUserObject();
		
        // This name is the text the tree shows for the node.
        return xmlNode.getName();
    }
}
