package com.ibm.wca.xmltransformer.ui;

import com.ibm.wca.xmltransformer.rule.AttributeMappingNode;
import com.ibm.wca.xmltransformer.rule.ElementMappingNode;
import com.ibm.wca.xmltransformer.rule.Expression;
import com.ibm.wca.xmltransformer.rule.MappingNode;

import java.io.Serializable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A inheriting class from the <code>DefaultMutableTreeNode</code>.<br>
 * The mapping node types supported are :<br>
 <ul>
   <li>TEMPLATE
   <li>ELEMENT
   <li>ATTRIBUTE
 </ul>
 * Each node caries along an object of the MappingNode type. 
 * @see         com.ibm.wca.xmltransformer.rule.MappingNode
 * @see         javax.swing.tree.DefaultMutableTreeNode
 */
public class MappingTreeNode extends DefaultMutableTreeNode 
	implements Serializable {

	/**
	 * Labels are read once when the class loads; the fields are not final.
	 */
	public static String MAPPING_TYPE_TEMPLATE = 
		Resource.getMessage("text.template");
	public static String MAPPING_TYPE_ELEMENT =
		Resource.getMessage("text.element");
	public static String MAPPING_TYPE_ATTRIBUTE =
		Resource.getMessage("text.attribute");
	public static String MAPPING_TYPE_UNKNOWN = 
		Resource.getMessage("text.unknown");

	/**
	 * Creates a <code>MappingTreeNode</code> with no parent or children
	 * and allowing children.
	 */
	public MappingTreeNode() {

		setUserObject(new RuleNode(Resource.getMessage("text.base"), 
			null));
		setAllowsChildren(true);
	}

	/**
	 * Creates a <code>MappingTreeNode</code> with no parent or children
	 * for a mapping node, allowing children as given.
	 */
	public MappingTreeNode(MappingNode mnode, boolean allowsChildren) {
		this(mnode);
		// Overrides the true set by the delegated constructor.
		setAllowsChildren(allowsChildren);
	}


	/**
	 * Creates a <code>MappingTreeNode</code> with no parent or children
	 * for a mapping node and allowing children.
	 */
	public MappingTreeNode(MappingNode mnode) {
		// The mapping node must not be null.
		String nodeType = getMappingType(mnode.getMappingNodeType());
		String nodeName = mnode.getNodeName();
		String ruleName = Resource.getMessage("text.fmt.ruleName", 
			new Object[] {nodeType, nodeName});
		setUserObject(new RuleNode(ruleName, mnode));
		setAllowsChildren(true);
	}

	/** 
	 * Removes all the line breaks in the given string. 
	 * @param s The text to clean. 
	 */
	private String cleanString(String s) {

		//-- cleaning the string up.
		StringBuffer sb = new StringBuffer();
		int idx, idx1, length;

		idx = 0;
		idx1 = s.indexOf('\n', idx);

		for (idx1 = s.indexOf('\n', idx),
				length = s.length();
			(idx1 < length && idx1 >= 0) && (idx < length && idx >= 0);
			idx = idx1 + 1, idx1 = s.indexOf('\n', idx)) {

			// Consecutive line breaks give empty segments, which are skipped; "a\n\nb" becomes
			// "ab", with no space put in place of a break.
			if (idx == idx1) {
				continue;
			}

			sb.append(s.substring(idx, idx1));
		}

		//-- add the last line.
		if (idx < length) {
			sb.append(s.substring(idx, length));
		}

		return new String(sb);
	}


	/** 
	 * Returns the mapping stored in the user object. 
	 */
	public MappingNode getNode() {
		return ((RuleNode)getUserObject()).getNode();
	}

	/** 
	 * Returns the <b>rule name</b> of this node. 
	 */
	public String toString() {
		return ((RuleNode)getUserObject()).getName();
	}

	/** 
	 * Returns the <b>mapping node name</b>.
	 */
	public String getName() {
		// Throws for the base node, whose mapping node is null.
		return ((RuleNode)getUserObject()).getNode().getNodeName();
	}

	/** 
	 * Returns the <b>value</b> of this mapping, that is, the XSL rule of
	 * an attribute's expression; empty for any other node.
	 */
	public String getValue() {
		String rvalue = "";
		MappingNode node = ((RuleNode)getUserObject()).getNode();
		Expression rexpr = null;
		
		// Only attribute mappings that are not element mappings carry an expression; a null node
		// fails both tests and yields "".
		if (!(node instanceof ElementMappingNode)
				&& node instanceof AttributeMappingNode) {
			rexpr = ((AttributeMappingNode) node).getExpression();
		}

		if (rexpr != null) {
			rvalue = rexpr.getXSLRule();
		}

		return rvalue;
	}

	/** 
	 * Returns the <b>type</b> of this node, that is, the type of mapping
	 * being used. 
	 */
	public String getType() {
		String rvalue = "";
		MappingNode node = ((RuleNode)getUserObject()).getNode();

		// The base node built by the no-arg constructor has no mapping node.
		if (node != null) {
			rvalue = getMappingType(node.getMappingNodeType());
		}

		return rvalue;
	}

	/**
	 * Given a mapping node type it returns the equivalent string
	 * representation of the node.
	 */
	public String getMappingType(int mapNodeType) {

		String rvalue = "";
		switch (mapNodeType) {
			case MappingNode.TEMPLATE :
				rvalue = MAPPING_TYPE_TEMPLATE;
				break;
				
			case MappingNode.ELEMENT :
				rvalue = MAPPING_TYPE_ELEMENT;
				break;
				
			case MappingNode.ATTRIBUTE :
				rvalue = MAPPING_TYPE_ATTRIBUTE;
				break;

			// Unrecognised type codes are labelled as unknown rather than rejected.
			default :
				rvalue = MAPPING_TYPE_UNKNOWN;
		}
		return rvalue;
	}

	/** 
	 * Returns the XSL rule of this node's mapping. 
	 */
	public String getBody() {

		String rvalue = "";
		MappingNode node = ((RuleNode)getUserObject()).getNode();

		if (node != null) {
			rvalue = node.getXSLRule();
		}

		return rvalue;
	}

	/** 
	 * Returns the path of this node with respect to the root node.
	 */
	public TreeNode[] getPath() {
		return getPathToRoot(this, 0);
	}

	/** 
	 * Builds the parents of node up to and including the root node,
	 * where the original node is the last element in the returned array.
	 * The length of the returned array gives the node's depth in the
	 * tree.
	 * @param aNode the <code>MappingTreeNode</code> to begin with node.
	 * @param depth how many levels of the tree is a parent of this node.
	 */
	protected TreeNode[] getPathToRoot(MappingTreeNode aNode, int depth) {

		TreeNode[] retNodes;

		if (aNode == null) {
			if (depth == 0) {
				// Only a null starting node yields null.
				return null;
			}

			// Past the root, depth equals the number of nodes on the path, so the array is sized
			// exactly once here.
			retNodes = new TreeNode[depth];
		} else {
			depth++;
			// Every ancestor must be a MappingTreeNode, or this cast throws.
			retNodes = getPathToRoot((MappingTreeNode) aNode.getParent(), depth);
			// Each frame fills its slot from the front: for root, a, b (b is aNode) the array has
			// length 3 and root lands in 0, a in 1 and b in 2.
			retNodes [retNodes.length - depth] = aNode;
		}

		return retNodes;
	}

	/**
	 * Sets the parent of this node.
	 */
	public void setParentNode(MappingTreeNode parent) {
		this.setParent(parent);
	}

	/**
	 * Returns the parent of this node.
	 */
	public MappingTreeNode getParentNode() {
		return (MappingTreeNode) this.getParent();
	}
}
