package com.ibm.wca.xmltransformer.rule;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 *
 * The expression of a mapping: the ID of a configuration rule
 * and the values of its parameters
 */
public class Expression
{
    /** ID of the configuration rule */
    private String theExpressionID = "";

    /** parameter name to value, in the order set */
    private AbstractMap theParamValues = new LinkedHashMap();

    /**
       Returns the ID of the configuration rule
    */
    public String getExpressionID()
    {
		return theExpressionID;
    }

    /**
       Sets the ID of the configuration rule;
       a different ID drops the parameter values
    */
    public void setExpressionID( String zExpressionID )
    {
		if ( zExpressionID == null )
		{
			zExpressionID = "";
		}
		if ( zExpressionID.compareTo( theExpressionID ) != 0 )
		{
			theParamValues.clear();
		}
		theExpressionID = zExpressionID;
    }

    /**
       Sets the value of a parameter
       Args:
           zParamName - name of the parameter, e.g. ::name
           zParamValue - value of the parameter
    */
    public void setParamValue( String zParamName, String zParamValue )
    {
		theParamValues.put( zParamName, ( zParamValue == null ) ? "" : zParamValue );
    }

    /**
       Returns the parameter values: name to value, in the order set
    */
    public AbstractMap getParamValues()
    {
		return theParamValues;
    }

    /**
       Returns true if some parameter value is not empty
    */
    public boolean isParameterValueAssigned()
    {
		boolean isAssigned = false;
		for ( Iterator values = theParamValues.values().iterator();
			  values.hasNext() && !isAssigned ; )
		{
			isAssigned = ( ( (String) values.next() ).length() > 0 );
		}
		return isAssigned;
    }

    /**
       Returns the XSL text of the expression; empty when it has no rule
    */
    public String getXSLRule()
    {
		return XSLRuleGenerator.getXSLRule( theExpressionID, theParamValues );
    }
}
