/*
 * String constants naming the XML elements and attributes of two files: the rule configuration
 * file, rooted at XSLRules, and the mapping data file, rooted at Mapping. Every field is public
 * static final, so callers read them through the class and never need an instance.
 */
package com.ibm.wca.xmltransformer.rule;

/**
 *
 * Keywords used to parse the XSLRuleConfig.xml file
 */
public class XSLRuleConfigKeywords
{
    /** xml configuration file element names*/

    // root element
    public static final String theRootElementTag = "XSLRules";

    // elements
    public static final String theRuleElementTag = "rule";
    public static final String theNameElementTag = "name";
    public static final String theNameIDElementTag = "nameID";
    public static final String theDescriptionElementTag = "description";
    public static final String theDescriptionIDElementTag = "descriptionID";
    public static final String theBodyElementTag = "body";
    public static final String theParametersElementTag = "parameters";

    // attributes
    public static final String theIDAttrName = "id";
    /**
     * Shares the text "name" with theNameElementTag, so only the node kind, element or attribute,
     * tells the two apart.
     */
    public static final String theNameAttrName = "name";
    public static final String theDescriptionAttrName = "description";
    public static final String theRuleTextAttrName = "ruleText";
    public static final String theEndTextAttrName = "endText";
    public static final String theTypeAttrName = "type";
    public static final String theVisibilityAttrName = "visibility";
    public static final String theDefaultValueAttrName = "defaultValue";

    /** configuration rule element names */
    // rule body type
    public static final String theTemplateElementTag = "Template";
    public static final String theStartTemplateElementTag = "StartTemplate";
    public static final String theEndTemplateElementTag = "EndTemplate";
    /**
     * XSLMappingRuleBuilder.init passes the same text "Element" as a literal default rule key, so
     * changing this constant leaves that default unchanged.
     */
    public static final String theElementElementTag = "Element";
    public static final String theStartElementElementTag = "StartElement";
    public static final String theEndElementElementTag = "EndElement";
    public static final String theAttributeElementTag = "Attribute";
    public static final String theValueElementTag = "Value";

    // parameter
    public static final String theParamElementTag = "param";
    /**
     * XML names are case-sensitive, so this "value" attribute stays distinct from the "Value"
     * element tag above.
     */
    public static final String theValueAttrName = "value";
    public static final String theTypeIDAttrName = "typeID";
    public static final String theParamNameAttrName = "paramName";
    public static final String theParamValueAttrName = "paramValue";

    /** mapping data file element and attribute names */
    // root element
    public static final String theMappingFileRootElementTag = "Mapping";
    /**
     * Read from the Mapping root element, not from XSLRules.
     */
    public static final String theRootElementNameAttrName = "rootElementName";

}
