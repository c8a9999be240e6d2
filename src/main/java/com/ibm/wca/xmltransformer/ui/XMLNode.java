package com.ibm.wca.xmltransformer.ui;

import java.io.Serializable;

/**
 * The user object of an XMLTreeNode: the name shown and the DOM node.
 */
public class XMLNode implements Serializable {

	private String theName = "";
	private Object theNode = null;

	/**
	 * Creates an XML node.
	 * @param zName The name shown in the tree.
	 * @param zNode The DOM node, or null for the tree's root.
	 */
	public XMLNode(String zName, Object zNode) {
		theName = zName;
		theNode = zNode;
	}

	/**
	 * Returns the name shown in the tree.
	 */
	public String getName() {
		return theName;
	}

	/**
	 * Returns the DOM node.
	 */
	public Object getNode() {
		return theNode;
	}
}
