package com.ibm.wca.xmltransformer.ui;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Reads the XML Transformer's messages from its resource bundle.
 */
public class Resource {

    /** the bundle of the XML Transformer's messages */
    private static ResourceBundle theBundle =
        ResourceBundle.getBundle("com.ibm.wca.xmltransformer.ui.XMLTransformerMessages");

    /**
     * Returns the message of a key.
     * @param zKey The key of the message.
     */
    public static String getMessage(String zKey) {
        return theBundle.getString(zKey);
    }

    /**
     * Returns the message of a key with its arguments filled in.
     * @param zKey The key of the message.
     * @param zArguments The values of the message's {n} places.
     */
    public static String getMessage(String zKey, Object[] zArguments) {
        return MessageFormat.format(getMessage(zKey), zArguments);
    }
}
