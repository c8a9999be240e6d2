package com.ibm.wca.xmltransformer.rule;

import com.ibm.wca.common.xml.XMLStringUtilities;

/**
 *
 * A node of the mapping data: a name and the type of the mapping
 */
public class MappingNode
{
    /** mapping node types */
    public static final int TEMPLATE = 0;
    public static final int ELEMENT = 1;
    public static final int ATTRIBUTE = 2;

    /** name of the node */
    private String theNodeName = "";

    /** type of the node */
    private int theMappingNodeType = TEMPLATE;

    /**
       Constructor
       Args:
           zNodeName - name of the node
           zMappingNodeType - TEMPLATE, ELEMENT or ATTRIBUTE
    */
    public MappingNode( String zNodeName, int zMappingNodeType )
    {
		theNodeName = zNodeName;
		theMappingNodeType = zMappingNodeType;
    }

    /**
       Returns the node name
    */
    public String getNodeName()
    {
		return theNodeName;
    }

    /**
       Returns the mapping node type: TEMPLATE, ELEMENT or ATTRIBUTE
    */
    public int getMappingNodeType()
    {
		return theMappingNodeType;
    }

    /**
       Returns the XSL rule of the node;
       for a template the start of the template
    */
    public String getXSLRule()
    {
		String rule = "";
		if ( theMappingNodeType == TEMPLATE )
		{
			rule = "<xsl:template match=\"" +
				   XMLStringUtilities.normalize( theNodeName ) + "\">";
		}
		return rule;
    }
}
