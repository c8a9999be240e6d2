package com.ibm.wca.xmltransformer.rule;

import java.util.AbstractMap;

/**
 *
 * A configuration rule read from the XSL rule configuration file
 */
public class RuleTemplate
{
    /** ID of the rule */
    private String theID = "";

    /** name and description shown to the user */
    private String theName = "";
    private String theDescription = "";

    /** true if the user may choose the rule */
    private boolean theVisibility = true;

    /** XSL text of the rule with its ::params */
    private String theRuleText = "";

    /** parameter name to default value, in file order */
    private AbstractMap theParameters = null;

    /**
       Constructor
       Args:
           zID - ID of the rule
           zName - name of the rule
           zDescription - description of the rule
           zVisibility - true if the user may choose the rule
           zRuleText - XSL text of the rule
           zParameters - parameter name to default value
    */
    public RuleTemplate( String zID, String zName, String zDescription,
    					 boolean zVisibility, String zRuleText, AbstractMap zParameters )
    {
		theID = zID;
		theName = zName;
		theDescription = zDescription;
		theVisibility = zVisibility;
		theRuleText = zRuleText;
		theParameters = zParameters;
    }

    /**
       Returns the ID of the rule
    */
    public String getID()
    {
		return theID;
    }

    /**
       Returns the name of the rule
    */
    public String getName()
    {
		return theName;
    }

    /**
       Returns the description of the rule
    */
    public String getDescription()
    {
		return theDescription;
    }

    /**
       Returns true if the rule is visible to the user
    */
    public boolean isVisible()
    {
		return theVisibility;
    }

    /**
       Returns the XSL text of the rule
    */
    public String getRuleText()
    {
		return theRuleText;
    }

    /**
       Returns the parameters: name to default value, in file order
    */
    public AbstractMap getParameters()
    {
		return theParameters;
    }
}
