/*
 * Writes the mapping data as a UTF-8 XSL style sheet: an xsl:output line that carries the DTD URI
 * as doctype-system when one is set, a "/" template that wraps xsl:apply-templates in the target
 * root element, an empty text() template, then one block per mapping template. Each block starts
 * with the template node's own XSL rule text and is closed here, and writeElements recursively
 * nests the element data inside it, one indent deeper per level. write reports success only
 * through its return value.
 */
package com.ibm.wca.xmltransformer.rule;

import com.ibm.wca.common.xml.XMLStringUtilities;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.AbstractList;

/**
 *
 * Writes the XSL style sheet of the mapping data
 */
public class XSLWriter
{
    /** path of the XSL file */
    private String theFilePath = "";

    /** one level of indentation */
    private static final String theIndent = "  ";

    /**
       Constructor
       Args:
           zFilePath - path of the XSL file
    */
    public XSLWriter( String zFilePath )
    {
		theFilePath = zFilePath;
    }

    /**
       Writes the style sheet of the mapping data to the file; a failure is printed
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
			// Opening the stream inside the try means a path that cannot be created ends in the
			// catch, and write returns false.
			out = new PrintWriter( new OutputStreamWriter( new FileOutputStream( theFilePath ), "UTF-8" ) );
			out.println( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" );
			out.println( "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">" );
			String doctype = "";
			if ( zMappingData.getDTDURI() != null && zMappingData.getDTDURI().length() > 0 )
			{
				// The URI is escaped with normalize because it is placed inside an attribute
				// value.
				doctype = " doctype-system=\"" + XMLStringUtilities.normalize( zMappingData.getDTDURI() ) + "\"";
			}
			out.println( theIndent + "<xsl:output method=\"xml\" indent=\"yes\"" + doctype + "/>" );

			// the root element around the templates
			String root = zMappingData.getRootElementName();
			// With no root name, apply-templates sits directly under the "/" template at two
			// indents instead of three, so the output is not wrapped.
			boolean hasRoot = ( root != null && root.length() > 0 );
			out.println( theIndent + "<xsl:template match=\"/\">" );
			if ( hasRoot )
			{
				out.println( theIndent + theIndent + "<" + root + ">" );
			}
			out.println( theIndent + theIndent + ( hasRoot ? theIndent : "" ) + "<xsl:apply-templates/>" );
			if ( hasRoot )
			{
				out.println( theIndent + theIndent + "</" + root + ">" );
			}
			out.println( theIndent + "</xsl:template>" );

			// unmapped text is not copied
			out.println( theIndent + "<xsl:template match=\"text()\"/>" );

			AbstractList templates = zMappingData.getMappingTemplates();
			for ( int i = 0; i < templates.size(); ++i )
			{
				MappingData.TemplateData template = (MappingData.TemplateData) templates.get( i );
				// Only the closing tag is written below, so the opening xsl:template tag comes
				// from this rule text.
				out.println( theIndent + template.getTemplateNode().getXSLRule() );
				writeElements( out, template.getElements(), theIndent + theIndent );
				out.println( theIndent + "</xsl:template>" );
			}
			out.println( "</xsl:stylesheet>" );
			out.flush();
			// PrintWriter does not throw on write errors, so checkError after the flush is how a
			// failed write is found; rethrowing it sends control to the catch, and rc stays false.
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
			if ( out != null )
			{
				out.close();
			}
		}
		return rc;
    }

    /**
       Writes elements with their attributes, value and child elements
    */
    private void writeElements( PrintWriter zOut, AbstractList zElements, String zIndent )
    {
		for ( int i = 0; i < zElements.size(); ++i )
		{
			MappingData.ElementData element = (MappingData.ElementData) zElements.get( i );
			ElementMappingNode node = element.getElementNode();
			// Attribute rules are written before the value and the child elements because XSLT
			// adds attributes to an element only before its content.
			zOut.println( zIndent + "<" + node.getNodeName() + ">" );
			AbstractList attributes = element.getAttributes();
			for ( int j = 0; j < attributes.size(); ++j )
			{
				zOut.println( zIndent + theIndent + ( (AttributeMappingNode) attributes.get( j ) ).getXSLRule() );
			}
			String value = node.getExpression().getXSLRule();
			// An expression with no XSL text writes no line.
			if ( value.length() > 0 )
			{
				zOut.println( zIndent + theIndent + value );
			}
			writeElements( zOut, element.getElements(), zIndent + theIndent );
			zOut.println( zIndent + "</" + node.getNodeName() + ">" );
		}
    }
}
