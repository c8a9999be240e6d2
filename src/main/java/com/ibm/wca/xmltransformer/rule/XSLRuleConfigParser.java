package com.ibm.wca.xmltransformer.rule;

import com.ibm.wca.common.xml.XMLFile;
import com.ibm.wcm.w3c.dom.Document;
import com.ibm.wcm.w3c.dom.Element;
import com.ibm.wcm.w3c.dom.Node;
import com.ibm.wcm.w3c.dom.NodeList;
import com.ibm.wcm.xml.sax.SAXException;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 *
 * Reads the XSL rule configuration file into rule templates
 */
public class XSLRuleConfigParser
{
    /** configuration rules: rule ID to RuleTemplate, in file order */
    private AbstractMap theConfigRules = new LinkedHashMap();

    /**
       Reads the configuration rules of a file. A failure is printed
       and leaves no rules.
       Args:
           zFilePath - path of the configuration file
    */
    public void parseFile( String zFilePath )
    {
		AbstractMap configRules = new LinkedHashMap();
		try
		{
			Document doc = ( new XMLFile( zFilePath ) ).parseFile();
			Element root = doc.getDocumentElement();
			if ( root == null ||
				 root.getNodeName().compareTo( XSLRuleConfigKeywords.theRootElementTag ) != 0 )
			{
				throw new SAXException( "The root element is not " +
										XSLRuleConfigKeywords.theRootElementTag );
			}
			NodeList rules = root.getChildNodes();
			for ( int i = 0; i < rules.getLength(); ++i )
			{
				if ( isElement( rules.item( i ), XSLRuleConfigKeywords.theRuleElementTag ) )
				{
					RuleTemplate rule = parseRule( (Element) rules.item( i ) );
					configRules.put( rule.getID(), rule );
				}
			}
		}
		catch (Exception e)
		{
			System.out.println( "Cannot read the XSL rule configuration file " + zFilePath +
								": " + e );
			configRules.clear();
		}
		theConfigRules = configRules;
    }

    /**
       Returns the configuration rules: rule ID to RuleTemplate, in file order
    */
    public AbstractMap getConfigRules()
    {
		return theConfigRules;
    }

    /**
       Returns the visible rules: rule ID to rule name, in file order
    */
    public AbstractMap getVisibleRules()
    {
		AbstractMap visibleRules = new LinkedHashMap();
		for ( Iterator rules = theConfigRules.values().iterator(); rules.hasNext() ; )
		{
			RuleTemplate rule = (RuleTemplate) rules.next();
			if ( rule.isVisible() )
			{
				visibleRules.put( rule.getID(), rule.getName() );
			}
		}
		return visibleRules;
    }

    /**
       Reads one rule element
    */
    private RuleTemplate parseRule( Element zRule )
    {
		String name = "";
		String description = "";
		String ruleText = "";
		AbstractMap parameters = new LinkedHashMap();

		NodeList children = zRule.getChildNodes();
		for ( int i = 0; i < children.getLength(); ++i )
		{
			Node child = children.item( i );
			if ( isElement( child, XSLRuleConfigKeywords.theNameElementTag ) )
			{
				name = getText( child );
			}
			else if ( isElement( child, XSLRuleConfigKeywords.theDescriptionElementTag ) )
			{
				description = getText( child );
			}
			else if ( isElement( child, XSLRuleConfigKeywords.theBodyElementTag ) )
			{
				ruleText = ( (Element) child ).getAttribute( XSLRuleConfigKeywords.theRuleTextAttrName );
			}
			else if ( isElement( child, XSLRuleConfigKeywords.theParametersElementTag ) )
			{
				NodeList params = child.getChildNodes();
				for ( int j = 0; j < params.getLength(); ++j )
				{
					if ( isElement( params.item( j ), XSLRuleConfigKeywords.theParamElementTag ) )
					{
						Element param = (Element) params.item( j );
						parameters.put( param.getAttribute( XSLRuleConfigKeywords.theNameAttrName ),
										param.getAttribute( XSLRuleConfigKeywords.theDefaultValueAttrName ) );
					}
				}
			}
		}

		boolean isVisible = zRule.getAttribute( XSLRuleConfigKeywords.theVisibilityAttrName )
							.compareTo( "hidden" ) != 0;
		return new RuleTemplate( zRule.getAttribute( XSLRuleConfigKeywords.theIDAttrName ),
								 name, description, isVisible, ruleText, parameters );
    }

    /**
       Returns true if the node is an element of the tag;
       the mapping file's parser reads its elements with it too
    */
    static boolean isElement( Node zNode, String zTag )
    {
		return zNode.getNodeType() == Node.ELEMENT_NODE &&
			   zNode.getNodeName().compareTo( zTag ) == 0;
    }

    /**
       Returns the text of an element
    */
    private String getText( Node zNode )
    {
		StringBuffer text = new StringBuffer();
		NodeList children = zNode.getChildNodes();
		for ( int i = 0; i < children.getLength(); ++i )
		{
			if ( children.item( i ).getNodeType() == Node.TEXT_NODE )
			{
				text.append( children.item( i ).getNodeValue() );
			}
		}
		return text.toString();
    }
}
