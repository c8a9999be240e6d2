package com.ibm.wca.xmltransformer.ui;

import com.ibm.wcm.apache.xml.serialize.OutputFormat;
import com.ibm.wcm.apache.xml.serialize.XMLSerializer;
import com.ibm.wcm.w3c.dom.Document;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.StringWriter;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the style sheet of the current rule file as indented text.
 */
public class XSLRuleViewPanel extends JPanel {

	private JTextArea theTextArea = new JTextArea();

	/**
	 * Creates the panel, empty.
	 */
	public XSLRuleViewPanel() {
		super(new BorderLayout());
		theTextArea.setEditable(false);
		add(new JScrollPane(theTextArea), BorderLayout.CENTER);
	}

	/**
	 * Shows the published style sheet; a null one clears the view.
	 * @param zEvent The event with the style sheet.
	 */
	public void update(XSLRuleUpdateEvent zEvent) {
		Document aDocument = zEvent.getDocument();
		String aText = "";
		if (aDocument != null) {
			try {
				StringWriter aWriter = new StringWriter();
				OutputFormat aFormat = new OutputFormat(aDocument);
				aFormat.setIndenting(true);
				new XMLSerializer(aWriter, aFormat).serialize(aDocument);
				aText = aWriter.toString();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		theTextArea.setText(aText);
		theTextArea.setCaretPosition(0);
	}
}
