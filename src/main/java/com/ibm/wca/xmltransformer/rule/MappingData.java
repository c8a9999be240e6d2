package com.ibm.wca.xmltransformer.rule;

import java.util.AbstractList;
import java.util.Vector;

/**
 *
 * The mapping data: the target root element, its DTD
 * and the templates of the mapping in order
 */
public class MappingData
{
    /** name of the target root element */
    private String theRootElementName = "";

    /** URI of the target DTD */
    private String theDTDURI = "";

    /** the templates, TemplateData in order */
    private AbstractList theMappingTemplates = new Vector();

    /**
     *
     * A list of element mappings in order; shared by templates and elements
     */
    protected abstract static class ElementList
    {
		/** the elements, ElementData in order */
		private AbstractList theElements = new Vector();

		/**
		   Returns the elements: an AbstractList of ElementData
		*/
		public AbstractList getElements()
		{
			return theElements;
		}

		/**
		   Returns the element of a name, null if there is none
		*/
		public ElementData getElement( String zElementName )
		{
			return (ElementData) find( theElements, zElementName );
		}

		/**
		   Adds an element of a name; it takes the place of one of the same name
		*/
		public ElementData addElement( String zElementName )
		{
			ElementData element = new ElementData( zElementName );
			put( theElements, zElementName, element );
			return element;
		}

		/**
		   Removes the element of a name
		*/
		public void removeElement( String zElementName )
		{
			remove( theElements, zElementName );
		}
    }

    /**
     *
     * The mapping of a template: the elements it writes
     */
    public static class TemplateData extends ElementList
    {
		/** template node */
		private MappingNode theTemplateNode = null;

		/**
		   Constructor
		   Args:
		       zTemplateName - the match pattern of the template
		*/
		TemplateData( String zTemplateName )
		{
			theTemplateNode = new MappingNode( zTemplateName, MappingNode.TEMPLATE );
		}

		/**
		   Returns the name of the template
		*/
		public String getTemplateName()
		{
			return theTemplateNode.getNodeName();
		}

		/**
		   Returns the template node
		*/
		public MappingNode getTemplateNode()
		{
			return theTemplateNode;
		}
    }

    /**
     *
     * The mapping of a target element: its attributes and child elements
     */
    public static class ElementData extends ElementList
    {
		/** element node */
		private ElementMappingNode theElementNode = null;

		/** the attributes, AttributeMappingNode in order */
		private AbstractList theAttributes = new Vector();

		/**
		   Constructor
		   Args:
		       zElementName - the name of the target element
		*/
		ElementData( String zElementName )
		{
			theElementNode = new ElementMappingNode( zElementName );
		}

		/**
		   Returns the element node
		*/
		public ElementMappingNode getElementNode()
		{
			return theElementNode;
		}

		/**
		   Returns the attributes: an AbstractList of AttributeMappingNode
		*/
		public AbstractList getAttributes()
		{
			return theAttributes;
		}

		/**
		   Adds a fresh attribute of a name; it takes the place of one of the same name
		*/
		public AttributeMappingNode addAttribute( String zAttributeName )
		{
			AttributeMappingNode attribute = new AttributeMappingNode( zAttributeName );
			put( theAttributes, zAttributeName, attribute );
			return attribute;
		}

		/**
		   Removes the attribute of a name
		*/
		public void removeAttribute( String zAttributeName )
		{
			remove( theAttributes, zAttributeName );
		}
    }

    /**
       Returns the name of the target root element
    */
    public String getRootElementName()
    {
		return theRootElementName;
    }

    /**
       Sets the name of the target root element
    */
    public void setRootElementName( String zRootElementName )
    {
		theRootElementName = zRootElementName;
    }

    /**
       Returns the URI of the target DTD
    */
    public String getDTDURI()
    {
		return theDTDURI;
    }

    /**
       Sets the URI of the target DTD
    */
    public void setDTDURI( String zDTDURI )
    {
		theDTDURI = zDTDURI;
    }

    /**
       Returns the templates: an AbstractList of TemplateData
    */
    public AbstractList getMappingTemplates()
    {
		return theMappingTemplates;
    }

    /**
       Returns the template of a name, null if there is none
    */
    public TemplateData getTemplate( String zTemplateName )
    {
		return (TemplateData) find( theMappingTemplates, zTemplateName );
    }

    /**
       Adds a template of a name; it takes the place of one of the same name
    */
    public TemplateData addTemplate( String zTemplateName )
    {
		TemplateData template = new TemplateData( zTemplateName );
		put( theMappingTemplates, zTemplateName, template );
		return template;
    }

    /**
       Removes the template of a name
    */
    public void removeTemplate( String zTemplateName )
    {
		remove( theMappingTemplates, zTemplateName );
    }

    /**
       Returns the element reached from a template through the element names
       of a list; null when any is missing or the list is empty
       Args:
           zTemplateName - name of the template
           zItems - element names from the template down
    */
    public ElementData getElement( String zTemplateName, AbstractList zItems )
    {
		ElementList current = getTemplate( zTemplateName );
		if ( zItems == null || zItems.size() == 0 )
		{
			current = null;
		}
		for ( int i = 0; current != null && i < zItems.size(); ++i )
		{
			current = current.getElement( (String) zItems.get( i ) );
		}
		return (ElementData) current;
    }

    /**
       Returns an attribute of the element reached from a template through
       the element names of a list; null if there is none
    */
    public AttributeMappingNode getAttribute( String zTemplateName, AbstractList zItems,
    										  String zAttributeName )
    {
		AttributeMappingNode attribute = null;
		ElementData element = getElement( zTemplateName, zItems );
		if ( element != null )
		{
			attribute = (AttributeMappingNode) find( element.getAttributes(), zAttributeName );
		}
		return attribute;
    }

    /**
       Returns the name of an entry of the lists
    */
    private static String nameOf( Object zEntry )
    {
		String name;
		if ( zEntry instanceof TemplateData )
		{
			name = ( (TemplateData) zEntry ).getTemplateName();
		}
		else if ( zEntry instanceof ElementData )
		{
			name = ( (ElementData) zEntry ).getElementNode().getNodeName();
		}
		else
		{
			name = ( (MappingNode) zEntry ).getNodeName();
		}
		return name;
    }

    /**
       Returns the index of the entry of a name in a list, -1 if there is none
    */
    private static int indexOf( AbstractList zList, String zName )
    {
		int index = -1;
		for ( int i = 0; index < 0 && i < zList.size(); ++i )
		{
			if ( nameOf( zList.get( i ) ).equals( zName ) )
			{
				index = i;
			}
		}
		return index;
    }

    /**
       Returns the entry of a name in a list, null if there is none
    */
    private static Object find( AbstractList zList, String zName )
    {
		int index = indexOf( zList, zName );
		return ( index >= 0 ) ? zList.get( index ) : null;
    }

    /**
       Puts an entry in the place of the one of the same name, else at the end
    */
    private static void put( AbstractList zList, String zName, Object zEntry )
    {
		int index = indexOf( zList, zName );
		if ( index >= 0 )
		{
			zList.set( index, zEntry );
		}
		else
		{
			zList.add( zEntry );
		}
    }

    /**
       Removes the entry of a name from a list
    */
    private static void remove( AbstractList zList, String zName )
    {
		int index = indexOf( zList, zName );
		if ( index >= 0 )
		{
			zList.remove( index );
		}
    }
}
