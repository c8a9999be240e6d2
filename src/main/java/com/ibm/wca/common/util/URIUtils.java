/*
 * Turns a system identifier into an absolute URI string. A value the URI class accepts on its own
 * is kept, and a drive-letter path becomes a file URI. Anything else is resolved against a given
 * base URI or, when none is given, against the working directory. Any failure returns the input
 * unchanged.
 */
package com.ibm.wca.common.util;

import com.ibm.wcm.apache.xerces.utils.URI;

import java.io.File;

public class URIUtils {
    
    static boolean debug = false;
    
    public static String expandSystemId(String systemId) {
        return expandSystemId(systemId, null);
    }

    public static String expandSystemId(String systemId, String baseURI) {
        String id = systemId;
        if (id == null || id.length() == 0) return systemId;

        // check if it is a valid URI
        try {
            URI uri = new URI(id);
            if (uri != null) {
                return systemId;
            }
        }
        catch (URI.MalformedURIException e) {
        }
        
        // The drive-letter test must use the raw id, because fixURI adds a leading slash that
        // would move the colon away from index 1.
        boolean isAbsoluteFile = isAbsoluteFile(id);
        id = fixURI(id);

       URI base = null;
       URI uri = null;
       try {
          
              if (isAbsoluteFile) {
                if(debug) System.err.println("expanded by absFlag");
                uri = new URI("file", "", id, null, null);
              }
              else {  
                if (baseURI == null) {
                  String url;
                  try {
                    url = fixURI(System.getProperty("user.dir"));
                  }
                  catch (SecurityException ex) { url = ""; }
                  // The trailing slash makes the working directory act as a directory in
                  // resolution: with base /work/ the id a.dtd resolves to /work/a.dtd, whereas
                  // without the slash the last segment would be replaced.
                  if (!url.endsWith("/")) url += "/";
                  base = new URI("file", "", url, null, null);
                }
                else {
                  base = new URI(baseURI);
                }
                uri = new URI(base, id);
              }
        } 
        catch (Exception ex) {
        }
        
        if(uri == null) {
            return systemId;
        }
        return uri.toString();
    }
 
    private static String fixURI(String str) {

        // handle platform dependent strings
        str = str.replace(java.io.File.separatorChar, '/');

        // Windows fix
        if (str.length() >= 2) {
            char ch1 = str.charAt(1);
            if (ch1 == ':') {
                char ch0 = Character.toUpperCase(str.charAt(0));
                if (ch0 >= 'A' && ch0 <= 'Z') {
                    // For example C:\dir\a.dtd, where the separator is a backslash, becomes
                    // /C:/dir/a.dtd, which then serves as the path part of a file URI.
                    str = "/" + str;
                }
            }
        }

        return str;
    }

    private static boolean isAbsoluteFile(String str) {

        boolean isAbsolute = false;
        
        // Windows drive letter path
        if (str.length() >= 2) {
            char ch1 = str.charAt(1);
            if (ch1 == ':') {
                char ch0 = Character.toUpperCase(str.charAt(0));
                if (ch0 >= 'A' && ch0 <= 'Z') {
                   isAbsolute = true;
                }
            }
        }

        return isAbsolute;
    }


    public static void enableDebug(boolean enable) {
        debug = enable;
    }



}
