package com.ibm.wca.xmltransformer.rule;

/**
 *
 * A mapping node of a target element; holds the expression of its value
 */
public class ElementMappingNode extends AttributeMappingNode
{
    /**
       Constructor
       Args:
           zNodeName - name of the element
    */
    public ElementMappingNode( String zNodeName )
    {
		super( zNodeName, ELEMENT );
    }

    /**
       Returns the XSL rule of the element
    */
    public String getXSLRule()
    {
		return "<" + getNodeName() + ">" +
			   getExpression().getXSLRule() + "</" + getNodeName() + ">";
    }
}
