package com.ibm.wca.xmltransformer.ui;

import com.ibm.wca.common.ui.BaseEvent;
import com.ibm.wca.common.ui.BaseListener;

import java.util.Vector;

/**
 * The publisher between the XML transformer's panels: it hands style sheet
 * updates to the XSL rule view panels, and status bar events on as
 * a BaseListener does.
 */
public class XSLRuleListener extends BaseListener {

	private Vector theRuleViewListener = new Vector();

	/**
	 * Adds a listener, ignoring duplicates.
	 */
	public void addActionListener(Object l) {
		super.addActionListener(l);
		if (l instanceof XSLRuleViewPanel && !theRuleViewListener.contains(l)) {
			theRuleViewListener.addElement(l);
		}
	}

	/**
	 * Removes a listener.
	 */
	public void removeActionListener(Object l) {
		super.removeActionListener(l);
		theRuleViewListener.removeElement(l);
	}

	/**
	 * Hands an event to the listeners of its type.
	 */
	public synchronized void notifyActionListeners(BaseEvent e) {
		if (e instanceof XSLRuleUpdateEvent) {
			Vector aWorkList = (Vector) theRuleViewListener.clone();
			for (int i = 0; i < aWorkList.size(); i++) {
				((XSLRuleViewPanel) aWorkList.elementAt(i)).update((XSLRuleUpdateEvent) e);
			}
		} else {
			super.notifyActionListeners(e);
		}
	}
}
