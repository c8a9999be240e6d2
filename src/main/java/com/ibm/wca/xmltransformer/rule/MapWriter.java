/*
 * Writes a MappingData as a UTF-8 XML file. write opens the file and emits the declaration and a
 * root element carrying the root element name. It then writes one template element per
 * TemplateData, in list order, and passes each template's elements to writeElements. writeElements
 * recurses through child elements, indenting each level more deeply. Both writers use params and
 * attribute to build the inline param markup and the attribute text. Any IOException is printed
 * and turned into a false return, and the writer is closed whenever it was opened.
 */
package com.ibm.wca.xmltransformer.rule;

import com.ibm.wca.common.xml.XMLStringUtilities;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.Map;

/**
 *
 * Writes the mapping data file
 */
public class MapWriter
{
    /** path of the mapping data file */
    private String theFilePath = "";

    /** one level of indentation */
    private static final String theIndent = "  ";

    /**
       Constructor
       Args:
           zFilePath - path of the mapping data file
    */
    public MapWriter( String zFilePath )
    {
		theFilePath = zFilePath;
    }

    /**
       Writes the mapping data to the file; a failure is printed
       and false returned
       Args:
           zMappingData - the mapping data
    */
    public boolean write( MappingData zMappingData )
    {
		boolean rc = false;
		PrintWriter out = null;
		try
		{
			// The UTF-8 writer matches the encoding named in the declaration on the next line; a
			// default-charset writer could produce bytes that disagree with that declaration.
			out = new PrintWriter( new OutputStreamWriter( new FileOutputStream( theFilePath ), "UTF-8" ) );
			out.println( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" );
			out.println( "<" + XSLRuleConfigKeywords.theMappingFileRootElementTag + " " +
						 attribute( XSLRuleConfigKeywords.theRootElementNameAttrName,
						 			zMappingData.getRootElementName() ) + ">" );
			AbstractList templates = zMappingData.getMappingTemplates();
			for ( int i = 0; i < templates.size(); ++i )
			{
				MappingData.TemplateData template = (MappingData.TemplateData) templates.get( i );
				out.println( theIndent + "<" + XSLRuleConfigKeywords.theTemplateElementTag + " " +
							 attribute( XSLRuleConfigKeywords.theNameAttrName, template.getTemplateName() ) + ">" );
				writeElements( out, template.getElements(), theIndent + theIndent );
				out.println( theIndent + "</" + XSLRuleConfigKeywords.theTemplateElementTag + ">" );
			}
			out.println( "</" + XSLRuleConfigKeywords.theMappingFileRootElementTag + ">" );
			out.flush();
			// PrintWriter never throws on write errors, so checkError after flush is the only way
			// a failed write shows up; throwing here sends it to the same catch, so rc stays
			// false.
			if ( out.checkError() )
			{
				throw new IOException( "Cannot write " + theFilePath );
			}
			rc = true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// out is still null when the file could not be opened, so close only runs on a writer
			// that exists.
			if ( out != null )
			{
				out.close();
			}
		}
		return rc;
    }

    /**
       Writes element mappings with their attributes and child elements
    */
    private void writeElements( PrintWriter zOut, AbstractList zElements, String zIndent )
    {
		for ( int i = 0; i < zElements.size(); ++i )
		{
			MappingData.ElementData element = (MappingData.ElementData) zElements.get( i );
			ElementMappingNode node = element.getElementNode();
			zOut.println( zIndent + "<" + XSLRuleConfigKeywords.theElementElementTag + " " +
						  attribute( XSLRuleConfigKeywords.theNameAttrName, node.getNodeName() ) + " " +
						  attribute( XSLRuleConfigKeywords.theIDAttrName, node.getExpression().getExpressionID() ) + ">" );
			// params gives an empty string when the expression has no parameter values, so that
			// case writes no line instead of a blank indented one.
			String params = params( node.getExpression() );
			if ( params.length() > 0 )
			{
				zOut.println( zIndent + theIndent + params );
			}
			AbstractList attributes = element.getAttributes();
			for ( int j = 0; j < attributes.size(); ++j )
			{
				AttributeMappingNode attribute = (AttributeMappingNode) attributes.get( j );
				// Each attribute takes a single line, with its param elements inline between the
				// start and end tags.
				zOut.println( zIndent + theIndent + "<" + XSLRuleConfigKeywords.theAttributeElementTag + " " +
							  attribute( XSLRuleConfigKeywords.theNameAttrName, attribute.getNodeName() ) + " " +
							  attribute( XSLRuleConfigKeywords.theIDAttrName, attribute.getExpression().getExpressionID() ) +
							  ">" + params( attribute.getExpression() ) +
							  "</" + XSLRuleConfigKeywords.theAttributeElementTag + ">" );
			}
			// Child elements go one indent deeper: top-level elements of a template sit at four
			// spaces, their children at six, and so on.
			writeElements( zOut, element.getElements(), zIndent + theIndent );
			zOut.println( zIndent + "</" + XSLRuleConfigKeywords.theElementElementTag + ">" );
		}
    }

    /**
       Returns the param elements of an expression's values
    */
    private String params( Expression zExpression )
    {
		StringBuffer params = new StringBuffer();
		// Entries come out in the map's iteration order; Expression fills a LinkedHashMap, so
		// params appear in the order they were set.
		for ( Iterator values = zExpression.getParamValues().entrySet().iterator(); values.hasNext() ; )
		{
			Map.Entry entry = (Map.Entry) values.next();
			params.append( "<" + XSLRuleConfigKeywords.theParamElementTag + " " +
						   attribute( XSLRuleConfigKeywords.theParamNameAttrName, (String) entry.getKey() ) + " " +
						   attribute( XSLRuleConfigKeywords.theParamValueAttrName, (String) entry.getValue() ) + "/>" );
		}
		return params.toString();
    }

    /**
       Returns an attribute with its value escaped
    */
    private String attribute( String zName, String zValue )
    {
		// Each value goes through XMLStringUtilities.normalize before it is placed between the
		// double quotes; names are written as given.
		return zName + "=\"" + XMLStringUtilities.normalize( zValue ) + "\"";
    }
}
