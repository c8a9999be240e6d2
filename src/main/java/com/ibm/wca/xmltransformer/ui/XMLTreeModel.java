package com.ibm.wca.xmltransformer.ui;

import com.ibm.wcm.w3c.dom.Document;
import com.ibm.wcm.w3c.dom.NamedNodeMap;
import com.ibm.wcm.w3c.dom.Node;
import com.ibm.wcm.w3c.dom.NodeList;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * A TreeModel encapsulating a XML DOM tree representation.
 *
 */
public class XMLTreeModel extends DefaultTreeModel {
    protected Document document = null;
    
    /**
     * Creates a XMLTreeModel with an empty root XMLTreeNode
     */
    public XMLTreeModel() {
        this(new XMLTreeNode());
    }
    
    /**
     * Creates a XMLTreeModel whose root is x
     */
     public XMLTreeModel(XMLTreeNode x) { 
        super(x);
    }

    /**
     * Sets the current Document.
     * @param document The Document to display
     * @return The root node of the tree
     */
    public XMLTreeNode setDocument(Document document) {
        this.document = document;

        if (document != null) {
            // Create a new tree.
            XMLTreeNode root = new XMLTreeNode(document.getDocumentElement(), true);
            buildTree(root);
            setRoot(root);
            return root;
        } else {
            // Blank the current tree
            removeAllChildren();
            return null;
        }
    }
    
    /**
     * Returns the current Document
     */
     public Document getDocument() {
        return this.document;
    }
    
    /**
     * Returns the root as a XMLTreeNode.
     */
     public XMLTreeNode getRootNode() {
        return (XMLTreeNode)getRoot();
    }
    
    /**
     * Removes all the currently descendant node of visibleRoot
     */
     public void removeAllChildren() {
        // This cast requires the current root to be a DefaultMutableTreeNode.
        DefaultMutableTreeNode visibleRoot = (DefaultMutableTreeNode) getRoot();
        visibleRoot.removeAllChildren();
        // Must invoke setRoot, otherwise the view of the tree may be
        // partially updated with the new root 
        setRoot (new XMLTreeNode());
        reload();
        document = null;
    }
    
     public XMLTreeNode getXMLTreeNodeFromNode(Node node) {
        // Do a post-order traversal of the tree
        Enumeration treeNodes = this.getRootNode().depthFirstEnumeration();
        while (treeNodes.hasMoreElements()) {
            XMLTreeNode treeNode = (XMLTreeNode) treeNodes.nextElement();
            // Matching is by identity; the result is null when the DOM node is not in the tree.
            if (treeNode.getNode() == node) {
                // We've found the node
                return treeNode;
            }
        }
        return null;
    }

    // Build tree
    private void buildTree(XMLTreeNode node) {
		Node treeNode = node.getNode();

        // Add the attributes, if any, of each node
        NamedNodeMap attrs = treeNode.getAttributes();
        if (attrs != null) {
			// Attributes are added before child nodes, so they are listed first, and they are not
			// descended into.
			for (int i = 0, count = attrs.getLength(); i <  count; i++) {
				XMLTreeNode childNode = new XMLTreeNode(attrs.item(i));
				node.add(childNode);
			}
        }

		if (treeNode.hasChildNodes()) {
            NodeList children = treeNode.getChildNodes();
            for (int i = 0, count = children.getLength(); i <  count; i++) {
                Node child = children.item(i);
                XMLTreeNode treeNodeChild = new XMLTreeNode(child);
                node.add(treeNodeChild);
                // Recursion depth equals the nesting depth of the document.
                buildTree(treeNodeChild);
            }
        }
    }
}
