package com.ibm.wca.xmltransformer.ui;

import com.ibm.wca.common.ui.BaseEvent;
import com.ibm.wcm.w3c.dom.Document;

/**
 * An event that publishes the style sheet of the current rule file.
 */
public class XSLRuleUpdateEvent extends BaseEvent {

	private Document theDocument = null;

	/**
	 * Creates the event.
	 * @param zSource The object that sends the event.
	 * @param zDocument The style sheet, or null when there is none.
	 */
	public XSLRuleUpdateEvent(Object zSource, Document zDocument) {
		super(zSource);
		theDocument = zDocument;
	}

	/**
	 * Returns the style sheet.
	 */
	public Document getDocument() {
		return theDocument;
	}
}
