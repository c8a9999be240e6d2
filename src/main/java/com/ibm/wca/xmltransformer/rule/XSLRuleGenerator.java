package com.ibm.wca.xmltransformer.rule;

import com.ibm.wca.common.xml.XMLStringUtilities;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 *
 * Makes the XSL text of an expression from the configuration rules
 */
public class XSLRuleGenerator
{
    /** configuration rules: rule ID to RuleTemplate */
    private static AbstractMap theConfigRules = new LinkedHashMap();

    /**
       Sets the configuration rules used to make the XSL text
       Args:
           zConfigRules - rule ID to RuleTemplate
    */
    public static void setConfigRules( AbstractMap zConfigRules )
    {
		theConfigRules = ( zConfigRules == null ) ? new LinkedHashMap() : zConfigRules;
    }

    /**
       Returns the XSL text of a rule: its text with each ::param
       replaced by the escaped value of the parameter, or by its default
       value when the value is empty. Returns "" when the rule is not configured.
       Args:
           zRuleID - ID of the configuration rule
           zParamValues - parameter name to value
    */
    public static String getXSLRule( String zRuleID, AbstractMap zParamValues )
    {
		RuleTemplate rule = ( zRuleID == null ) ? null : (RuleTemplate) theConfigRules.get( zRuleID );
		if ( rule == null )
		{
			return "";
		}

		// the values to put in: the defaults, overridden by the assigned values
		AbstractMap values = new LinkedHashMap();
		if ( rule.getParameters() != null )
		{
			values.putAll( rule.getParameters() );
		}
		if ( zParamValues != null )
		{
			for ( Iterator names = zParamValues.keySet().iterator(); names.hasNext() ; )
			{
				String name = (String) names.next();
				String value = (String) zParamValues.get( name );
				if ( ( value != null && value.length() > 0 ) || !values.containsKey( name ) )
				{
					values.put( name, value );
				}
			}
		}

		// replace each parameter by its value, the longest matching name first
		String text = rule.getRuleText();
		StringBuffer xslRule = new StringBuffer();
		int position = 0;
		while ( position < text.length() )
		{
			String paramName = null;
			for ( Iterator names = values.keySet().iterator(); names.hasNext() ; )
			{
				String name = (String) names.next();
				if ( name.length() > 0 && text.startsWith( name, position ) &&
					 ( paramName == null || name.length() > paramName.length() ) )
				{
					paramName = name;
				}
			}
			if ( paramName != null )
			{
				xslRule.append( XMLStringUtilities.normalize( (String) values.get( paramName ) ) );
				position += paramName.length();
			}
			else
			{
				xslRule.append( text.charAt( position ) );
				position++;
			}
		}
		return xslRule.toString();
    }
}
