package com.ibm.wca.xmltransformer.ui;

import com.ibm.wca.xmltransformer.rule.MappingNode;

import java.io.Serializable;

/**
 * The user object of a MappingTreeNode: the rule's name and its mapping node.
 */
public class RuleNode implements Serializable {

	private String theName = "";
	private MappingNode theNode = null;

	/**
	 * Creates a rule node.
	 * @param zName The name shown in the tree.
	 * @param zNode The mapping node, or null for the tree's root.
	 */
	public RuleNode(String zName, MappingNode zNode) {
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
	 * Returns the mapping node.
	 */
	public MappingNode getNode() {
		return theNode;
	}
}
