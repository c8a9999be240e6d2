/*
 * Reads a mapping data file into a MappingData tree. parseFile checks the root element, reads its
 * root element name attribute, and adds one template for each template child; parseElement then
 * recurses through nested element mappings and their attribute mappings. Every element and
 * attribute mapping gets its rule ID and parameter values from parseExpression. getMappingData
 * returns null until a parseFile call completes.
 */
package com.ibm.wca.xmltransformer.rule;

import com.ibm.wca.common.xml.XMLFile;
import com.ibm.wcm.w3c.dom.Document;
import com.ibm.wcm.w3c.dom.Element;
import com.ibm.wcm.w3c.dom.Node;
import com.ibm.wcm.w3c.dom.NodeList;
import com.ibm.wcm.xml.sax.SAXException;

import java.io.IOException;

/**
 *
 * Reads a mapping data file into mapping data
 */
public class XSLRuleMappingParser
{
    /** the mapping data read */
    private MappingData theMappingData = null;

    /**
       Reads the mapping data of a file
       Args:
           zFilePath - path of the mapping data file
    */
    public void parseFile( String zFilePath ) throws IOException, SAXException
    {
		Document doc = ( new XMLFile( zFilePath ) ).parseFile();
		Element root = doc.getDocumentElement();
		// compareTo must return 0, so the root tag must match the keyword exactly, case included;
		// any other root makes the whole file fail with a SAXException.
		if ( root == null ||
			 root.getNodeName().compareTo( XSLRuleConfigKeywords.theMappingFileRootElementTag ) != 0 )
		{
			throw new SAXException( zFilePath + " is not a mapping data file" );
		}

		MappingData mappingData = new MappingData();
		mappingData.setRootElementName( root.getAttribute( XSLRuleConfigKeywords.theRootElementNameAttrName ) );
		NodeList templates = root.getChildNodes();
		// Only children that isElement accepts as templates are read; other child nodes in between
		// are passed over.
		for ( int i = 0; i < templates.getLength(); ++i )
		{
			if ( XSLRuleConfigParser.isElement( templates.item( i ), XSLRuleConfigKeywords.theTemplateElementTag ) )
			{
				Element template = (Element) templates.item( i );
				MappingData.TemplateData templateData =
					mappingData.addTemplate( template.getAttribute( XSLRuleConfigKeywords.theNameAttrName ) );
				NodeList elements = template.getChildNodes();
				for ( int j = 0; j < elements.getLength(); ++j )
				{
					if ( XSLRuleConfigParser.isElement( elements.item( j ), XSLRuleConfigKeywords.theElementElementTag ) )
					{
						Element element = (Element) elements.item( j );
						// The new ElementData is created in the template first, and parseElement
						// then fills it in place.
						parseElement( element, templateData.addElement(
							element.getAttribute( XSLRuleConfigKeywords.theNameAttrName ) ) );
					}
				}
			}
		}
		// The field is set only after the whole tree is built, so an exception leaves the previous
		// result, or null, in place.
		theMappingData = mappingData;
    }

    /**
       Returns the mapping data read
    */
    public MappingData getMappingData()
    {
		return theMappingData;
    }

    /**
       Reads an element mapping: its expression, attributes and child elements
    */
    private void parseElement( Element zElement, MappingData.ElementData zElementData )
    {
		// The element's own expression is read before its children, from the param elements
		// directly under it.
		parseExpression( zElement, zElementData.getElementNode().getExpression() );
		NodeList children = zElement.getChildNodes();
		for ( int i = 0; i < children.getLength(); ++i )
		{
			Node child = children.item( i );
			if ( XSLRuleConfigParser.isElement( child, XSLRuleConfigKeywords.theAttributeElementTag ) )
			{
				AttributeMappingNode attribute = zElementData.addAttribute(
					( (Element) child ).getAttribute( XSLRuleConfigKeywords.theNameAttrName ) );
				parseExpression( (Element) child, attribute.getExpression() );
			}
			else if ( XSLRuleConfigParser.isElement( child, XSLRuleConfigKeywords.theElementElementTag ) )
			{
				// Recursion makes the element tree as deep as the nesting in the file.
				parseElement( (Element) child, zElementData.addElement(
					( (Element) child ).getAttribute( XSLRuleConfigKeywords.theNameAttrName ) ) );
			}
		}
    }

    /**
       Reads the rule ID and the parameter values of a mapping
    */
    private void parseExpression( Element zMapping, Expression zExpression )
    {
		zExpression.setExpressionID( zMapping.getAttribute( XSLRuleConfigKeywords.theIDAttrName ) );
		NodeList children = zMapping.getChildNodes();
		for ( int i = 0; i < children.getLength(); ++i )
		{
			// Only direct param children count, so params under a nested element or attribute go
			// to that mapping's expression instead.
			if ( XSLRuleConfigParser.isElement( children.item( i ), XSLRuleConfigKeywords.theParamElementTag ) )
			{
				Element param = (Element) children.item( i );
				zExpression.setParamValue( param.getAttribute( XSLRuleConfigKeywords.theParamNameAttrName ),
										   param.getAttribute( XSLRuleConfigKeywords.theParamValueAttrName ) );
			}
		}
    }
}
