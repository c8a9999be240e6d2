package com.ibm.wca.common.xml;

public class XMLStringUtilities 
{
	  /** Escapes the XML special characters and line breaks of the given string. 
	   * A null string yields an empty result.
	   */
	  public static String normalize(String s)
	  {
	    StringBuffer str = new StringBuffer();
		// A null input is treated as empty.
		int length = (s != null) ? s.length() : 0;

	    for (int i = 0; i < length; i++) {
		char ch = s.charAt(i);
	      switch (ch) {
	      case '<': {
	        str.append("&lt;");
	        break;
	      }
	      case '>': {
	        str.append("&gt;");
	        break;
	      }
	      case '\'': {
	        str.append("&apos;");
	        break;
	      }
	      case '"': {
	        str.append("&quot;");
	        break;
	      }
	      // Every '&' is escaped, so existing references are escaped again. "&lt;" becomes
	      // "&amp;lt;".
	      case '&': {
	        str.append("&amp;");
	        break;
	      }
	      // Line breaks become character references so they survive attribute-value normalization.
	      // '\n' gives "&#10;" and '\r' gives "&#13;".
	      case '\r': 
	      case '\n': {
	          str.append("&#");
	          str.append(Integer.toString(ch));
	          str.append(';');
	          break;
	      }
	      default: {
	        str.append(ch);
	      }
	      }
	    } // end for

	    return str.toString();
	  } // normalize(String):String

}
