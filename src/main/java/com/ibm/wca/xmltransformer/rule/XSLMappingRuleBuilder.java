package com.ibm.wca.xmltransformer.rule;

import com.ibm.wca.common.ui.BaseEvent;
import com.ibm.wca.common.xml.XSLFile;
import com.ibm.wca.xmltransformer.ui.Resource;
import com.ibm.wca.xmltransformer.ui.XSLRuleListener;
import com.ibm.wca.xmltransformer.ui.XSLRuleUpdateEvent;
import com.ibm.wca.xmltransformer.ui.XSLRuleViewPanel;
import com.ibm.wcm.apache.xerces.dom.AttrImpl;
import com.ibm.wcm.apache.xerces.dom.DocumentImpl;
import com.ibm.wcm.apache.xerces.dom.ElementImpl;
import com.ibm.wcm.w3c.dom.Document;
import com.ibm.wcm.w3c.dom.Element;
import com.ibm.wcm.w3c.dom.Node;
import com.ibm.wcm.xml.sax.SAXException;

import java.io.IOException;
import java.util.AbstractList;
import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 *
 * A rule builder for working with mapping rules
 */
public class XSLMappingRuleBuilder
{

    /** the supplier listener which handles communication
       between XML transformer panels */
    private XSLRuleListener theRuleListener = null;

    /** view panel */
    private XSLRuleViewPanel theRuleViewPanel = null;

    /** XSL mapping rule configuration and mapping data */
    private XSLRuleConfigParser theConfigurationRules = null;
    /**
     * Created in init(). loadMappingData and reinitMappingData replace theMappingData with a new
     * object, so a reference fetched earlier no longer reflects the builder's data.
     */
    private XSLRuleGenerator theXSLRuleGenerator = null;
    private MappingData theMappingData = null;

    /** configuration rule file path */
    private String theConfigurationRulesFilePath = "XSLRuleConfig.xml";

    /** options **/
    private String theMappingFilePath = "";
    /**
     * Both paths stay empty until loadMappingData or reinitMappingData sets them; persistRule
     * writes to whatever they hold.
     */
    private String theXSLFilePath = "";
    private String theMappingValidationMessage = "";
    private RuleTemplate theCurrentConfigurationRule = null;

    /**
     * Defaults to true, so debugMsg prints to standard output unless a subclass or a class in this
     * package clears it.
     */
    protected boolean isDebugging = true;

    /** mapping data file extension **/
    private final String theMappingFileExtension = ".dat";

    /** lock template flag */
    private boolean theLockedTemplate = false;

    /** current template name **/
    private String theCurrentTemplate = "";

    /**
       Constructor
    */
    public XSLMappingRuleBuilder(XSLRuleViewPanel theRuleViewPanel)
    {
		this.theRuleViewPanel = theRuleViewPanel;
    }
    /**
     *
     */
    public void init()
    {
		// The collaborators must exist before loadConfigurationRules runs, since it uses
		// theConfigurationRules.
		theRuleListener = new XSLRuleListener();
		theConfigurationRules = new XSLRuleConfigParser();
		theXSLRuleGenerator = new XSLRuleGenerator();
		theMappingData = new MappingData();

		// load mapping sources
		loadConfigurationRules(theConfigurationRulesFilePath);
		// This lookup needs the rules just loaded. If no rule has the ID "Element", the current
		// configuration rule is null.
		setDefaultConfigRule("Element");
    }

    /**
     *
     */
    public void loadConfigurationRules( String file )
    {
		theConfigurationRules.parseFile( file );
		// setConfigRules is static, so the loaded rules are shared by every XSLRuleGenerator, not
		// just theXSLRuleGenerator.
		XSLRuleGenerator.setConfigRules( theConfigurationRules.getConfigRules() );
    }

    /**
	   The configuration rules are user-customizable template rules.
	   They are loaded from a config file when the app starts.

	   Returns:
		 Hashmap of all configuration rule patterns and values
    */
    public AbstractMap getConfigRules()
    {
    	return theConfigurationRules.getConfigRules();
    }

    /**
	   Returns a hashmap of visible rules with the format:
	     Key: rule ID
		 Value: name of rule
    */
    public AbstractMap getVisibleRules()
    {
    	return theConfigurationRules.getVisibleRules();
    }

    /**
       returns the first non-null rule template in the rule configuration
    */
    public RuleTemplate getFirstRuleTemplate()
    {
		// Which template counts as first follows the map's iteration order. Returns null when the
		// map is empty or every value is null.
		RuleTemplate ruleTemplate = null;
		for ( Iterator configRule = getConfigRules().entrySet().iterator();
			  configRule.hasNext() ; )
		{
	    	Map.Entry entry = (Map.Entry) configRule.next();
	    	ruleTemplate = (RuleTemplate)entry.getValue();
	    	if ( ruleTemplate != null )
	    	{
	    		break;
	    	}
		}
		return ruleTemplate;
    }

    /**
       returns a rule template by ID
    */
    public RuleTemplate getRuleTemplate(String ruleID)
    {
		String key;
		RuleTemplate ruleTemplate = null;
		// Linear scan by exact, case-sensitive key match. Keys must be Strings, and a null ruleID
		// makes compareTo throw. Returns null when no key matches.
		for ( Iterator configRule = getConfigRules().entrySet().iterator();
			  configRule.hasNext() ; )
		{
	    	Map.Entry entry = (Map.Entry) configRule.next();
	    	key = (String) entry.getKey();
		    if ( key.compareTo( ruleID ) == 0 )
		    {
				ruleTemplate = (RuleTemplate)entry.getValue();
				break;
		    }
		}
		return ruleTemplate;
    }

    /**
       Returns the current Configuration Rule
    */
    public RuleTemplate getCurrentRuleTemplate()
    {
		return theCurrentConfigurationRule;
    }

    /**
       Sets a rule template
    */
    public void setDefaultConfigRule( String key )
    {
    	theCurrentConfigurationRule = getRuleTemplate( key );
    }

    /**
       returns root element name
    */
    public String getRootElement()
    {
        return theMappingData.getRootElementName();
    }

    /**
       sets root element name if none is set yet
    */
    public void setRootElement( String value )
    {
        // Only the first non-empty name is kept; later calls are ignored until the mapping data is
        // replaced.
        if ( theMappingData.getRootElementName() == null ||
            theMappingData.getRootElementName().length() < 1 )
        {
            theMappingData.setRootElementName( value );
        }
    }

    /**
       sets DTD URI
    */
    public void setDTDURI( String value )
    {
        if ( theMappingData != null )
        {
            theMappingData.setDTDURI( value );
        }

    }

    /**
       Return an XPath string reference
    */
    public String getXPath( Node node, String xPath, String delimeter )
    {
		// Recursion walks up to the root element, which is left out of the path. For
		// <a><b><c/></b></a>, getXPath(c, "", "") returns "b/c" and getXPath(a, "", "") returns
		// "". An attribute id on c gives "b/c/id", with no '@'. Other node types return xPath
		// unchanged. Callers pass "" twice to get the node's own path.
		String parent = "";

        if (node instanceof ElementImpl)
        {
            Node parentNode = node.getParentNode();
            if (!(parentNode instanceof DocumentImpl))
            {
                // This node's name is passed down as the text to append after "/", so the parent
                // level builds its own path first and then adds this node.
                parent = getXPath( parentNode, node.getNodeName(), "/" );
				xPath = parent + delimeter + xPath;
            }
        }
        else if (node instanceof AttrImpl)
        {
            parent = getXPath( ((AttrImpl) node).getOwnerElement(), node.getNodeName(), "/" );
			xPath = parent + delimeter + xPath;
        }
        return xPath;
    }

    /**
       Collects the element names on the path to the node
    */
    public void getXPath( AbstractList items, Node node )
    {
        // Same walk as getXPath above, but it collects names in order from below the root down to
        // the node: c in <a><b><c/></b></a> gives [b, c]. The root element, attributes and other
        // node types add nothing.
        if (node instanceof ElementImpl)
        {
            Node parentNode = node.getParentNode();
            if (!(parentNode instanceof DocumentImpl))
            {
            	getXPath( items, parentNode );
				items.add( node.getNodeName() );
            }
        }
        else if (node instanceof AttrImpl)
        {

        }
    }

    /**
       Returns true if the node is a root element
    */
    public boolean isRootElement( Node node )
    {
		// Only a node whose parent is the document counts as root; a detached node with a null
		// parent gives false.
		boolean isRoot = false;
        Node parentNode = node.getParentNode();
        if (parentNode instanceof DocumentImpl)
        {
        	isRoot = true;
        }
    	return isRoot;
    }

    /**
       Get all the templates
    */
    public AbstractList getAllTemplates()
    {
    	return theMappingData.getMappingTemplates();
    }

    /**
       Validates if 2 nodes can be mapped;
       root elements may not be mapped
    */
    public boolean validateMappingRelationship( Node sNode, Node tNode )
    {
		// Element to element or attribute, and attribute to attribute or element, are allowed, but
		// a root element can be neither source nor target. The message is written only on failure,
		// so it is meaningful only after false is returned.
		boolean isValid = false;
        if (sNode instanceof ElementImpl)
        {
            if ( !isRootElement( sNode ) )
            {
	            if (tNode instanceof ElementImpl)
    	        {
		            if ( !isRootElement( tNode ) )
    	            {
    	            	isValid = true;
    	            }
    	            else
    	            {
    	            	theMappingValidationMessage = Resource.getMessage("error.cannotMapRoot");
    	            }
	            }
    	        else if (tNode instanceof AttrImpl)
        	    {
            		isValid = true;
            	}
            	else
	            {
    	        	// unsupported target type
    	        	theMappingValidationMessage = Resource.getMessage("error.unsupportTargetType");
    	    	}
            }
            else
            {
            	theMappingValidationMessage = Resource.getMessage("error.cannotMapRoot");
            }
        }
        else if (sNode instanceof AttrImpl)
        {
            if (tNode instanceof AttrImpl)
            {
            	isValid = true;
            }
            else if (tNode instanceof ElementImpl)
            {
	            if ( !isRootElement( tNode ) )
    	        {
                	isValid = true;
                }
                else
                {
                	theMappingValidationMessage = Resource.getMessage("error.cannotMapRoot");
                }
            }
            else
            {
            	// unsupported target type
    	    	theMappingValidationMessage = "";
    		}
        }
        else
        {
        	// unsupported source type
            theMappingValidationMessage = "";
        }
		return isValid;
    }

    /**
       Get current status message
    */
    public String getValidationMessage()
    {
    	return theMappingValidationMessage;
    }

    /**
       Builds a template rule.
       Returns true if a rule was added
    */
    public boolean createTemplateRule( Node srcNode, Node tgtNode )
    {
    	return createTemplateRule( srcNode, tgtNode, true );
    }

    /**
     * With addToExpression false, this builds the template and the target element path without
     * touching the element's expression; createAttributeRule relies on this.
     */
    public boolean createTemplateRule( Node srcNode, Node tgtNode, boolean addToExpression )
    {
		boolean rc = false;
		boolean ruleAdded = false;
		MappingData.ElementData ruleElement = null;

		String xPath = "";
		AbstractList items = new Vector();

		try
		{
	    	// get the target XPath
	    	getXPath( items, tgtNode );
	    	String sourceTemplate;
			// When locked, the source node is ignored and the rule goes under the current
			// template. Otherwise the template name is the source element's path (the owner
			// element's for an attribute), and it becomes the current template.
			if ( theLockedTemplate )
			{
				// mapping under current template
				sourceTemplate = theCurrentTemplate;
			}
			else
			{
				// mapping under new template
				if (srcNode instanceof AttrImpl)
				{
					sourceTemplate = getXPath( ((AttrImpl) srcNode).getOwnerElement(), xPath, "" );
				}
				else
				{
					sourceTemplate = getXPath( srcNode, xPath, "" );
				}
	    		setCurrentTemplate( sourceTemplate );
    		}
    		// add the mapping data

    		// get/add template
    		MappingData.TemplateData templateData = theMappingData.getTemplate( sourceTemplate );
			if ( templateData != null )
			{
	    		// Template found
	    		// get/add element
	    		ruleElement = theMappingData.getElement( templateData.getTemplateName(),
	    												 items );
				// rc stays false on the existing-element branch, so the expression block after
				// this if runs only for newly created elements.
				if ( ruleElement == null )
				{
					// element not found
					rc = createElementRule( templateData, items );
	    			ruleElement = theMappingData.getElement( templateData.getTemplateName(),
	    													 items );
					ruleAdded = true;
				}
				else
				{
					// element already mapped
					Expression expression = null;
					boolean update = true;

					// An existing element's expression is overwritten without asking, unlike the
					// custom rule methods, which prompt first.
					expression = ruleElement.getElementNode().getExpression();
					String expressionID = expression.getExpressionID();

					if ( update )
					{
						String xPathName = "";
						String attrValue = "";
						if (srcNode instanceof AttrImpl)
						{
							xPathName = "::name";
							attrValue = srcNode.getNodeName();
							expression.setExpressionID( "AttributeExpression" );
						}
						else
						{
							xPathName = "::XPath";
							attrValue = ".";
							expression.setExpressionID( "XPathAttributeExpression" );
						}
						expression.setParamValue( xPathName, attrValue );
						ruleAdded = true;

					}
					else
					{
						// cannot update
						String message = getXPath( tgtNode, "", "" );
						theMappingValidationMessage = Resource.getMessage("error.fmt.elementMappingRelExist",
 															   new String[] { sourceTemplate, message } );
 						ruleAdded = false;
 					}
				}
			}
			else
			{
    			// Template not found
    			templateData = theMappingData.addTemplate( sourceTemplate );
				// With empty items, as for a root-element or attribute target, createElementRule
				// adds nothing and returns false, so no expression is set below.
				rc = createElementRule( templateData, items );
				ruleAdded = true;
			}

			// The expression is looked up again by path because createElementRule does not return
			// the element it made.
			if ( rc && addToExpression )
			{
		        // set the expression of the newly created element
	            Expression expression = theMappingData.getElement( templateData.getTemplateName(),
	                                   items ).getElementNode().getExpression();

				String attributeName = "";
				if (srcNode instanceof AttrImpl)
				{
					attributeName = srcNode.getNodeName();
					expression.setExpressionID( "AttributeExpression" );
					expression.setParamValue( "::name", attributeName );
				}
				if (srcNode instanceof ElementImpl)
				{
					attributeName = ".";
					expression.setExpressionID( "XPathAttributeExpression" );
					expression.setParamValue( "::XPath", attributeName );
				}
			}
		}
		catch (Exception e)
		{
	    	// If the exception comes after ruleAdded was set, the partial change is still
	    	// persisted below.
	    	debugMsg("createElementRule Exception: " + e.getMessage());
	    	e.printStackTrace();
        }

		// When createElementRule added nodes, it already wrote the files before the expression was
		// set; this write stores the expression too.
		if (ruleAdded)
			ruleAdded = persistRule();

        return ruleAdded;
    }

    /**
       Creates an element Node
    */
    public boolean createElementRule( MappingData.TemplateData templateData,
    								  AbstractList items )
    {
        // Walks items from the template level down, reusing existing elements and adding missing
        // ones. Returns true only if at least one element was added. Empty items add nothing and
        // return false. templateData must not be null.
        boolean rc = false;
        MappingData.ElementData currentNode = null;

   		String itemName = "";
   		int count = items.size();
   		for ( int i = 0; i < count; ++i )
   		{

			itemName = (String)items.get( i );
			if ( i == 0 )
			{
		    	currentNode = templateData.getElement( itemName);
		    	if ( currentNode == null )
		    	{
		    		currentNode = templateData.addElement(itemName);
					rc = true;
		    	}
			}
			else
			{
				MappingData.ElementData childElement;
				//   check mapping data for item
				if ( ( childElement = currentNode.getElement(itemName) ) == null )
				{
					currentNode = currentNode.addElement(itemName);
					rc = true;
				}
				else
				{
					currentNode = childElement;
				}
			}
   		}
   		// The new path is written at once, so a caller that then sets an expression must persist
   		// again to save it.
   		if (rc)
   		{
   			persistRule();
   		}

   		return rc;
    }

    /**
       Get the target XPath and build a custom mapping element
    */
    public boolean createCustomElementRule( Node tgtNode,
    										String selectedTargetTemplate,
    										RuleTemplate configRule,
    										String[][] paramArgs )
    {
		boolean rc = false;
		Expression expression = null;

		AbstractList items = new Vector();

		try
		{
	    	// get the target XPath

	    	getXPath( items, tgtNode );
	    	// selectedTargetTemplate is used only when the template is not locked. If that
	    	// template has no data and the element is missing, createElementRule throws on the
	    	// null templateData; the exception is caught and false is returned.
	    	String currentTemplate;
			if ( theLockedTemplate )
			{
				// mapping under current template
				currentTemplate = theCurrentTemplate;
			}
			else
			{
				// mapping under new template
				currentTemplate = selectedTargetTemplate;
	    		setCurrentTemplate( currentTemplate );
    		}
    		// add the mapping data

    		// get/add template
    		MappingData.TemplateData templateData = theMappingData.getTemplate( currentTemplate);

	    	// get/add element
	    	MappingData.ElementData element = theMappingData.getElement( currentTemplate, items );
			if ( element == null )
			{
				// element not found
				createElementRule( templateData, items );
			}

	    	element = theMappingData.getElement( currentTemplate, items );
			boolean ruleAdded = false;
			if ( element != null )
			{
				// element already mapped, prompt for override
				expression = element.getElementNode().getExpression();
				// The user is asked only when the element's expression already has a parameter
				// value. Answering No leaves the mapping unchanged and returns false.
				if ( expression.isParameterValueAssigned() == true )
				{
					// parameter value assigned
					String promptReplaceElementValue = Resource.getMessage("info.replaceMappingValue");
					String promptConfirmMappingValue = Resource.getMessage("info.confirmMapping");
					int answer = JOptionPane.showConfirmDialog(theRuleViewPanel,
						promptReplaceElementValue,promptConfirmMappingValue,
						JOptionPane.YES_NO_OPTION);
					if ( answer == JOptionPane.YES_OPTION )
					{
						ruleAdded = true;
					}
				}
				else
				{
					ruleAdded = true;
				}
			}

			if ( ruleAdded )
			{
				// save element rule
	    		expression = element.getElementNode().getExpression();
				// Each paramArgs row holds a parameter name at index 0 and its value at index 1.
				// The ID is set before the parameters, so a failing row leaves the ID changed in
				// memory while rc stays false and nothing is written.
				expression.setExpressionID( configRule.getID() );
				for ( int i = 0; i < paramArgs.length; i++ )
				{
	    			expression.setParamValue( paramArgs[i][0], paramArgs[i][1] );
	    	 	}
				rc = true;
	    	}
	    }
	    catch (Exception e)
	    {
	    	debugMsg("createCustomRule Exception: " + e.getMessage());
	    	e.printStackTrace();
        }

		if (rc) {
   			rc = persistRule();
   		}

        return rc;
    }

    /**
       Builds a single Attribute rule.

    */
    public boolean createAttributeRule( Node srcNode, Node tgtNode )
    {
		boolean rc = false;
		boolean differentElement = false;
		Expression ruleExpression = null;

		String xPath = "";
		AbstractList items = new Vector();
		String promptReplaceAttrValue = "";
		String promptConfirmMappingValue = "";

		// tgtNode must be an attribute. Any other node makes this cast throw before the try block,
		// so the exception reaches the caller.
		Element targetElement = ( (AttrImpl) tgtNode ).getOwnerElement();
		Node lockElement = null;
		if ( srcNode instanceof AttrImpl )
		{
			// get Node when attribute source node is selected
			lockElement = ( (AttrImpl) srcNode ).getOwnerElement();
		}
		else
		{
			// element source node is selected
			lockElement = srcNode;
		}

		try
		{
	    	// get the target XPath

	    	getXPath( items, targetElement );

	    	// get src

			xPath = getXPath( lockElement, xPath, "" );
			// In locked mode, a source from another element is mapped under the current template
			// and marked differentElement. The path is reset to the current template, so
			// setCurrentTemplate below leaves it unchanged.
			if ( theLockedTemplate == true )
			{
				// mapping under current template
				if ( xPath.compareTo( theCurrentTemplate ) != 0 ) {
					differentElement = true;
					xPath = theCurrentTemplate;
				}
			}
			setCurrentTemplate( xPath );
    		// add the mapping data

    		// get/add template
    		MappingData.TemplateData templateData = theMappingData.getTemplate( xPath );
    		// createTemplateRule is told not to set an expression, so the owning element gets only
    		// its path. templateData stays null here, so the element lookup below must find the
    		// element that call created.
    		if ( templateData == null )
    		{
    			createTemplateRule( lockElement, targetElement, false );
    		}

    		// get/add element
    		MappingData.ElementData element = theMappingData.getElement( xPath, items );
			if ( element == null )
			{
				// element not found
				createElementRule( templateData, items );
			}
    		element = theMappingData.getElement( xPath, items );


			String attrName = tgtNode.getNodeName();
			// get/add attribute
			AttributeMappingNode attribute = theMappingData.getAttribute( xPath, items, attrName );
			boolean ruleAdded = false;
			if ( attribute != null )
			{
				// attribute already defined, prompt for override
				ruleExpression = attribute.getExpression();
				if ( ruleExpression.isParameterValueAssigned() == true )
				{
					// parameter value assigned
					promptReplaceAttrValue = Resource.getMessage("info.replaceMappingValue");
					promptConfirmMappingValue = Resource.getMessage("info.confirmMapping");
					int answer = JOptionPane.showConfirmDialog(theRuleViewPanel,promptReplaceAttrValue,promptConfirmMappingValue,
							JOptionPane.YES_NO_OPTION);
					{
						if ( answer == JOptionPane.YES_OPTION )
						{
							ruleAdded = true;
						}
					}
				}
				else
				{
					ruleAdded = true;
				}
			}
			else
			{
				ruleAdded = true;
			}

			if ( ruleAdded )
			{
				attribute = element.addAttribute( attrName );
				ruleExpression = attribute.getExpression();
				// The expression records the other element's name and the source's name; both key
				// parameters start empty. When srcNode is an element, ::sourceAttribute holds that
				// element's name.
				if ( differentElement )
				{
					// source attribute must be processed for different element mapping
					ruleExpression.setExpressionID( "DifferentElementValueExpression" );
					ruleExpression.setParamValue( "::sourceElement", lockElement.getNodeName() );
					ruleExpression.setParamValue( "::sourceKey", "" );
					ruleExpression.setParamValue( "::targetKey", "" );
					ruleExpression.setParamValue( "::sourceAttribute", srcNode.getNodeName() );
				}
				else
				{
					if ( srcNode instanceof AttrImpl )
					{
						ruleExpression.setExpressionID( "AttributeExpression" );
						ruleExpression.setParamValue( "::name", srcNode.getNodeName() );
					}
					if ( srcNode instanceof ElementImpl )
					{
						ruleExpression.setExpressionID( "XPathAttributeExpression" );
						ruleExpression.setParamValue( "::XPath", "." );
					}
				}
				rc = true;
			}
	    }
	    catch (Exception e)
	    {
	    	debugMsg("createAttributeRule Exception: " + e.getMessage());
	    	e.printStackTrace();
        }

		if (rc)
			rc = persistRule();

        return rc;
    }

    /**
       Get the target XPath and build a custom mapping attribute
    */
    public boolean createCustomAttributeRule( Node tgtNode,
    										String selectedTargetTemplate,
    										RuleTemplate configRule,
    										String[][] paramArgs )
    {
		boolean rc = false;
		Expression expression = null;

		AbstractList items = new Vector();

		try
		{
	    	// get the target XPath

	    	getXPath( items, ((AttrImpl)tgtNode).getOwnerElement() );
	    	String currentTemplate;
			if ( theLockedTemplate )
			{
				// mapping under current template
				currentTemplate = theCurrentTemplate;
			}
			else
			{
				// mapping under new template
				currentTemplate = selectedTargetTemplate;
	    		setCurrentTemplate( currentTemplate );
    		}
    		// add the mapping data

    		// get/add template
    		MappingData.TemplateData templateData = theMappingData.getTemplate( currentTemplate);

	    	// get/add element
	    	MappingData.ElementData element = theMappingData.getElement( currentTemplate, items );
			if ( element == null )
			{
				// element not found
				createElementRule( templateData, items );

			}
	    	element = theMappingData.getElement( currentTemplate, items );

			String attrName = tgtNode.getNodeName();

			//  get attribute
	    	AttributeMappingNode attribute = theMappingData.getAttribute( currentTemplate, items, attrName );
			boolean ruleAdded = false;
			if ( attribute != null )
			{
				// attribute already defined, prompt for override
				expression = attribute.getExpression();
				if ( expression.isParameterValueAssigned() == true )
				{
					// parameter value assigned
					String promptReplaceAttrValue = Resource.getMessage("info.replaceMappingValue");
					String promptConfirmMappingValue = Resource.getMessage("info.confirmMapping");
					int answer = JOptionPane.showConfirmDialog(theRuleViewPanel,promptReplaceAttrValue,promptConfirmMappingValue,
							JOptionPane.YES_NO_OPTION);
					{
						if ( answer == JOptionPane.YES_OPTION )
						{
							ruleAdded = true;
						}
					}
				}
				else
				{
					ruleAdded = true;
				}
			}
			else
			{
				ruleAdded = true;
			}


			if ( ruleAdded)
			{
				attribute = element.addAttribute( attrName );
				expression = attribute.getExpression();
				expression.setExpressionID( configRule.getID() );
				for ( int i = 0; i < paramArgs.length; i++ )
				{
	    			expression.setParamValue( paramArgs[i][0], paramArgs[i][1] );
	    	 	}
				rc = true;
			}
	    }
	    catch (Exception e)
	    {
	    	debugMsg("createCustomRule Exception: " + e.getMessage());
	    	e.printStackTrace();
        }
		if (rc)
			rc = persistRule();

        return rc;
    }

    /**
       removes mapping template
    */
    public boolean removeTemplateRule( String template )
    {
		boolean rc = false;
		try
		{
			// Any exception from the removal leaves rc false and skips the write.
			theMappingData.removeTemplate( template );
			rc = true;
		}
		catch (Exception e)
		{
    		e.printStackTrace();
		}
		if (rc)
			rc = persistRule();

		return rc;
    }


    /**
       Removes mapping element
    */
    public boolean removeElementRule( String templateName, AbstractList items, MappingNode node )
    {

		boolean rc = false;
   		try
   		{

			MappingData.TemplateData templateData = theMappingData.getTemplate(templateName);
			// A null items removes a top-level element of the template by name. Otherwise the node
			// is removed from under the element at that path.
			if (items == null)
			{
				// get template
				if (templateData != null)
				{
					templateData.removeElement( node.getNodeName() );
					rc = true;
				}
			}
			else
			{
	   			MappingData.ElementData elementData = theMappingData.getElement( templateName, items );
				if ( elementData != null )
				{
					elementData.removeElement( node.getNodeName() );
					rc = true;
				}
			}
	    }
	    catch (Exception e)
	    {
    		e.printStackTrace();
        }

		if (rc)
			rc = persistRule();

        return rc;
    }

    /**
       Removes mapping attribute
    */
    public boolean removeAttributeRule( String templateName, AbstractList items, MappingNode node )
    {

		boolean rc = false;
   		try
   		{

	    	// get element
	    	MappingData.ElementData element = theMappingData.getElement( templateName, items );
			if ( element != null )
			{
				// element found
				// remove attribute

				element.removeAttribute( node.getNodeName() );
				rc = true;
	    	}
	    }
	    catch (Exception e)
	    {
    		e.printStackTrace();
        }

		if (rc)
			rc = persistRule();

        return rc;
    }

    /**
        Loads the mapping data file that is assigned to the current xsl file
        Args:
            xslFilePath - name of xsl file

    */
    public boolean loadMappingData( String xslFilePath )
    {
		boolean rc = false;
		try
		{
			// The paths are set before parsing. If parsing fails, the previous mapping data stays
			// in memory while later writes go to the new file's paths.
			theXSLFilePath = xslFilePath;
			theMappingFilePath = getMappingFilePath( theXSLFilePath );
            XSLRuleMappingParser xmlParser = new XSLRuleMappingParser();
			xmlParser.parseFile(theMappingFilePath);
            theMappingData = null;
			theMappingData = xmlParser.getMappingData();

			rc = true;
	    }
	    catch (Exception e)
	    {
	    	// load mapping data failed
	    	theMappingValidationMessage = Resource.getMessage("error.fmt.loadMappingDataFailed",
	    													  new String[] { theMappingFilePath } );
    		e.printStackTrace();
        }
        return rc;
    }

    /**
       Parses the XSL style sheet and publishes its document
       to the listeners
    */
    public boolean loadXSLStyleSheet()
    {
    	boolean rc = false;
        // IOException and SAXException are caught before Exception so each gets its own message.
        // Listeners are notified only after the file parses.
        try
        {
			// load contents of xsl file
			Document doc = ( new XSLFile( theXSLFilePath ) ).loadFile();

			// publish
			this.notifyActionListeners( new XSLRuleUpdateEvent(this, doc) );
			rc = true;
        }
	    catch (IOException ioErr)
	    {
	    	// load xsl file failed
	    	ioErr.printStackTrace();
	    	theMappingValidationMessage = Resource.getMessage("error.fmt.loadXSLRuleFileFailed",
	    													  new String[] { theXSLFilePath });
        }
        catch (SAXException saxErr)
        {
	    	// load xsl content failed
    		saxErr.printStackTrace();
    		theMappingValidationMessage = Resource.getMessage("error.fmt.loadXSLRuleContentFailed",
	    													  new String[] { theXSLFilePath });
        }
        catch (Exception e)
        {
    		e.printStackTrace();
    		theMappingValidationMessage = Resource.getMessage("error.fmt.loadXSLRuleContentFailed",
	    													  new String[] { theXSLFilePath });
        }
    	return rc;
    }

    /**
    Clears the mapping data and creates a new mapping data object
    */
    public void reinitMappingData(String xslFilePath)
    {
		// init mapping data object
		theXSLFilePath = xslFilePath;
		theMappingFilePath = getMappingFilePath( theXSLFilePath );
        // Both files are overwritten with empty mapping data. persistRule already publishes the
        // reloaded style sheet, and listeners then receive a second event carrying a null
        // document.
        theMappingData = null;
		theMappingData = new MappingData();

		// clear all mappings
		persistRule();

		// send out xsl update event
		this.notifyActionListeners( new XSLRuleUpdateEvent(this, null) );

	}

    /**
       returns the mapping data
    */
    public MappingData getMappingData()
    {
    	return theMappingData;
    }

    /**
    Returns the mapping file path.
    The mapping file name uses the same name as the xsl file.

    Args:
        xslFilePath - path of xsl file

    Returns:
        path of current Mapping File
    */
    public String getMappingFilePath( String xslFilePath )
    {
       String mappingFilePath = "";
       String fileName = "";
       // The path must contain a dot; with none, lastIndexOf gives -1 and substring throws. Only
       // the last dot counts, wherever it is in the path: "rules/order.xsl" gives
       // "rules/order.dat".
       int position = xslFilePath.lastIndexOf( "." );
       fileName = xslFilePath.substring( 0, position );
       mappingFilePath = fileName + theMappingFileExtension;
       return mappingFilePath;
    }


    /**
       Writes the mapping data and the XSL file, then reloads the XSL file;
       returns false when a file cannot be written
    */
    public boolean persistRule()
    {

		// write is called before the &&, so the XSL file is written even when the mapping write
		// fails. rc is true only when both writes succeed.
		boolean rc = (new MapWriter(theMappingFilePath)).write(theMappingData);
		rc = (new XSLWriter(theXSLFilePath)).write(theMappingData) && rc;

		// send XSL file to transformer for loading
		loadXSLStyleSheet();
		if ( !rc )
		{
			theMappingValidationMessage = Resource.getMessage("error.fmt.persistRuleFailed",
															  new String[] { theMappingFilePath, theXSLFilePath });
		}
		return rc;
    }


    /**
       stores current template
    */
    public void setCurrentTemplate( String value )
    {
    	theCurrentTemplate = value;
    }

    /**
       returns current template
    */
    public String getCurrentTemplate()
    {
    	return theCurrentTemplate;
    }

    /**
       stores the locked template flag
    */
    public boolean setLockedTemplateFlag( boolean value )
    {
    	// Returns the value just stored.
    	theLockedTemplate = value;
    	return theLockedTemplate;
    }

    /**
       returns true if the current template is locked
    */
    public boolean isCurrentTemplateLocked()
    {
    	return theLockedTemplate;
    }

    /**
       Returns a handle to the listener object
    */
    public XSLRuleListener getListener()
    {
    	return theRuleListener;
    }

    /**
       Adds a listener object to the publisher list
    */
    public void addActionListener(Object obj)
    {
		theRuleListener.addActionListener(obj);
    }

    /**
       Removes a listener object from the publisher list
    */
    public void removeActionListener( Object obj)
    {
		theRuleListener.removeActionListener(obj);
    }

    /**
       Notifies subscribers
    */
    public synchronized void notifyActionListeners(BaseEvent event)
    {
       	// Synchronized on this builder, so notifications sent through it run one at a time.
       	theRuleListener.notifyActionListeners(event);
    }

        /**
       Displays given message
    */
    public void debugMsg(String msg)
    {
    	if (isDebugging)
    		System.out.println(msg);
    }
}
