package com.ibm.wca.xmltransformer.rule;

/**
 *
 * A mapping node of a target attribute; holds the expression of its value
 */
public class AttributeMappingNode extends MappingNode
{
    /** expression of the value */
    private Expression theExpression = null;

    /**
       Constructor
       Args:
           zNodeName - name of the attribute
    */
    public AttributeMappingNode( String zNodeName )
    {
		this( zNodeName, ATTRIBUTE );
    }

    /**
       Constructor for the inheriting node types
    */
    protected AttributeMappingNode( String zNodeName, int zMappingNodeType )
    {
		super( zNodeName, zMappingNodeType );
		theExpression = new Expression();
    }

    /**
       Returns the expression of the value
    */
    public Expression getExpression()
    {
		return theExpression;
    }

    /**
       Returns the XSL rule of the attribute
    */
    public String getXSLRule()
    {
		return "<xsl:attribute name=\"" + getNodeName() + "\">" +
			   theExpression.getXSLRule() + "</xsl:attribute>";
    }
}
