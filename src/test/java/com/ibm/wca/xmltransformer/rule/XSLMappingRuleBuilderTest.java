/*
 * Drives XSLMappingRuleBuilder through the mapping jobs, from a shop DTD with customers and orders
 * to a bills DTD. Each test starts with a fresh rule file, then creates, edits or removes rules,
 * and checks rules.dat and rules.xsl as written in the folder, or runs the style sheet with a
 * javax.xml.transform transformer on one shop. The setup calls init, then reinitMappingData with
 * the style sheet path, then setRootElement, before any rule is made.
 */
package com.ibm.wca.xmltransformer.rule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.wca.common.xml.DTDFile;
import com.ibm.wca.xmltransformer.ui.Resource;
import com.ibm.wca.xmltransformer.ui.XSLRuleUpdateEvent;
import com.ibm.wca.xmltransformer.ui.XSLRuleViewPanel;
import com.ibm.wcm.w3c.dom.Document;
import com.ibm.wcm.w3c.dom.Element;
import com.ibm.wcm.w3c.dom.Node;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mapping jobs of the application, through the rule builder. */
class XSLMappingRuleBuilderTest {

    @TempDir
    Path theDir;

    private XSLMappingRuleBuilder theBuilder;
    private Document theSource;
    private Document theTarget;
    private String theXSLPath;

    @BeforeEach
    void newRuleFile() throws Exception {
        // Both rules.xsl and rules.dat are expected inside this folder.
        theDir = Files.createDirectory(theDir.resolve("mapping.files")); // a dot in a folder name too
        // Each customer has an id and a name; each order has amount and cust, which the join test
        // matches against a customer id.
        theSource = loadDTD("src.dtd", "<!ELEMENT shop (customer*, order*)>"
            + "<!ELEMENT customer (#PCDATA)><!ATTLIST customer id CDATA #REQUIRED name CDATA #REQUIRED>"
            + "<!ELEMENT order (#PCDATA)><!ATTLIST order cust CDATA #REQUIRED amount CDATA #REQUIRED>");
        // A bill has three optional attributes and an optional note, so rules can fill any of
        // them.
        theTarget = loadDTD("tgt.dtd", "<!ELEMENT bills (bill*)><!ELEMENT bill (note?)>"
            + "<!ATTLIST bill total CDATA #IMPLIED buyer CDATA #IMPLIED memo CDATA #IMPLIED>"
            + "<!ELEMENT note (#PCDATA)>");
        theBuilder = new XSLMappingRuleBuilder(new XSLRuleViewPanel());
        theBuilder.init();
        theXSLPath = theDir.resolve("rules.xsl").toString();
        // After this and setRootElement, rules.dat already exists, as the failure test needs when
        // it deletes it.
        theBuilder.reinitMappingData(theXSLPath);
        theBuilder.setRootElement("bills");
    }

    /**
     * Writes the DTD as UTF-8 and parses it; its element and attribute nodes are the endpoints
     * passed to the rule methods.
     */
    private Document loadDTD(String zName, String zText) throws Exception {
        Path aPath = theDir.resolve(zName);
        Files.write(aPath, zText.getBytes("UTF-8"));
        return new DTDFile(aPath.toString()).loadFile();
    }

    /**
     * Returns the first element of that name in document order.
     */
    private static Element element(Document zDocument, String zName) {
        return (Element) zDocument.getElementsByTagName(zName).item(0);
    }

    private static Node attribute(Document zDocument, String zElement, String zName) {
        return element(zDocument, zElement).getAttributeNode(zName);
    }

    private String file(String zName) throws Exception {
        return new String(Files.readAllBytes(theDir.resolve(zName)), "UTF-8");
    }

    /** Runs the style sheet on a shop; returns the output without the space between tags. */
    private String transform() throws Exception {
        // The style sheet is read from its path on each call, so it reflects the files as last
        // written.
        StringWriter anOutput = new StringWriter();
        TransformerFactory.newInstance().newTransformer(new StreamSource(theXSLPath)).transform(
            new StreamSource(new StringReader("<shop><customer id='c1' name='Ann'>gold</customer>"
                + "<order cust='c1' amount='5'>rush</order></shop>")), new StreamResult(anOutput));
        // Collapses whitespace between tags, removes a leading XML declaration and trims: a
        // declaration, then bills with an indented bill on its own line, gives
        // <bills><bill/></bills>.
        return anOutput.toString().replaceAll(">\\s+<", "><").replaceFirst("^<\\?.*?\\?>", "").trim();
    }

    @Test
    void mapsElementToElement() throws Exception {
        assertTrue(theBuilder.createTemplateRule(element(theSource, "order"), element(theTarget, "note")));

        // The template rule is named after the source element order.
        assertTrue(file("rules.dat").contains("<Template name=\"order\">"));
        // The one order gives one bill whose note holds the order's text rush; the customer gives
        // nothing.
        assertEquals("<bills><bill><note>rush</note></bill></bills>", transform());
    }

    @Test
    void mapsAttributeAndElementToAttributes() throws Exception {
        assertTrue(theBuilder.createAttributeRule(attribute(theSource, "order", "amount"),
            attribute(theTarget, "bill", "total")));
        // An element as source maps its text, here rush, into memo.
        assertTrue(theBuilder.createAttributeRule(element(theSource, "order"),
            attribute(theTarget, "bill", "memo")));

        // The attribute rule keeps the source attribute's name as its ::name parameter.
        assertTrue(file("rules.dat").contains("<param paramName=\"::name\" paramValue=\"amount\"/>"));
        assertEquals("<bills><bill total=\"5\" memo=\"rush\"/></bills>", transform());
    }

    @Test
    void mapsAnotherElementsAttributeUnderLockedTemplate() throws Exception {
        theBuilder.createAttributeRule(attribute(theSource, "order", "amount"), attribute(theTarget, "bill", "total"));
        // With the template locked, the next rule goes into the order template although its source
        // is customer, so it is looked up under order.
        theBuilder.setLockedTemplateFlag(true);

        assertTrue(theBuilder.createAttributeRule(attribute(theSource, "customer", "name"),
            attribute(theTarget, "bill", "buyer")));
        Expression anExpression = theBuilder.getMappingData()
            .getAttribute("order", new Vector(Arrays.asList("bill")), "buyer").getExpression();
        assertEquals("DifferentElementValueExpression", anExpression.getExpressionID());
        // The key parameters start empty and are filled below before the rule is persisted.
        assertEquals("{::sourceElement=customer, ::sourceKey=, ::targetKey=, ::sourceAttribute=name}",
            anExpression.getParamValues().toString());
        // Join: the customer whose id equals the order's cust, c1, gives buyer Ann.
        anExpression.setParamValue("::sourceKey", "id");
        anExpression.setParamValue("::targetKey", "cust");
        // persistRule writes the edited expression, which the checks below find in rules.dat and
        // in the output.
        theBuilder.persistRule();

        assertTrue(file("rules.dat").contains("id=\"DifferentElementValueExpression\""));
        assertEquals("<bills><bill total=\"5\" buyer=\"Ann\"/></bills>", transform());
    }

    @Test
    void writesCustomRulesWithTheirParameters() throws Exception {
        // This rule creates the order template that the two custom rules name.
        theBuilder.createAttributeRule(attribute(theSource, "order", "amount"), attribute(theTarget, "bill", "total"));

        // The Element rule with ::text paid writes a literal note element holding that text.
        assertTrue(theBuilder.createCustomElementRule(element(theTarget, "note"), "order",
            theBuilder.getRuleTemplate("Element"), new String[][] {{"::text", "paid"}}));
        // The XPath @cust is evaluated on each order, giving memo c1.
        assertTrue(theBuilder.createCustomAttributeRule(attribute(theTarget, "bill", "memo"), "order",
            theBuilder.getRuleTemplate("XPathAttributeExpression"), new String[][] {{"::XPath", "@cust"}}));

        assertTrue(file("rules.xsl").contains("<note>"));
        assertTrue(file("rules.xsl").contains("<xsl:text>paid</xsl:text>"));
        assertTrue(file("rules.xsl").contains("<xsl:value-of select=\"@cust\"/>"));
        assertEquals("<bills><bill total=\"5\" memo=\"c1\"><note>paid</note></bill></bills>", transform());
    }

    @Test
    void replacesAnAttributeMappingThatHasNoValue() throws Exception {
        Vector aBill = new Vector(Arrays.asList("bill"));
        theBuilder.createAttributeRule(attribute(theSource, "order", "cust"), attribute(theTarget, "bill", "buyer"));
        // Custom rules with an empty ::text give total and memo mappings with no value.
        for (String aName : new String[] {"total", "memo"}) {
            assertTrue(theBuilder.createCustomAttributeRule(attribute(theTarget, "bill", aName), "order",
                theBuilder.getRuleTemplate("Element"), new String[][] {{"::text", ""}}));
        }

        // Mapping onto total again succeeds and replaces the empty mapping with an
        // AttributeExpression.
        assertTrue(theBuilder.createAttributeRule(attribute(theSource, "order", "amount"),
            attribute(theTarget, "bill", "total")));
        assertTrue(theBuilder.createCustomAttributeRule(attribute(theTarget, "bill", "memo"), "order",
            theBuilder.getRuleTemplate("XPathAttributeExpression"), new String[][] {{"::XPath", "@cust"}}));

        MappingData aData = theBuilder.getMappingData();
        assertEquals("AttributeExpression", aData.getAttribute("order", aBill, "total").getExpression().getExpressionID());
        assertEquals("XPathAttributeExpression", aData.getAttribute("order", aBill, "memo").getExpression().getExpressionID());
        // buyer comes first, then total and memo with their new values.
        assertEquals("<bills><bill buyer=\"c1\" total=\"5\" memo=\"c1\"/></bills>", transform());
    }

    @Test
    void reportsAMappingFileThatCannotBeWritten() throws Exception {
        Files.delete(theDir.resolve("rules.dat"));
        // A folder where rules.dat should be makes writing it fail.
        Files.createDirectory(theDir.resolve("rules.dat"));

        // Both the rule creation and the later persistRule report false.
        assertFalse(theBuilder.createAttributeRule(attribute(theSource, "order", "amount"),
            attribute(theTarget, "bill", "total")));
        assertFalse(theBuilder.persistRule());
        // The message names the rules.dat path and then the style sheet path.
        assertEquals(Resource.getMessage("error.fmt.persistRuleFailed",
            new String[] {theDir.resolve("rules.dat").toString(), theXSLPath}), theBuilder.getValidationMessage());
    }

    @Test
    void removesTemplateElementAndAttribute() throws Exception {
        theBuilder.createTemplateRule(element(theSource, "order"), element(theTarget, "note"));
        theBuilder.createAttributeRule(attribute(theSource, "order", "amount"), attribute(theTarget, "bill", "total"));
        // An element source from customer creates a customer template, which removeTemplateRule
        // drops below.
        theBuilder.createAttributeRule(element(theSource, "customer"), attribute(theTarget, "bill", "memo"));
        MappingData aData = theBuilder.getMappingData();
        Vector aBill = new Vector(Arrays.asList("bill"));
        Vector aNote = new Vector(Arrays.asList("bill", "note"));

        assertTrue(theBuilder.removeAttributeRule("order", aBill, aData.getAttribute("order", aBill, "total")));
        // The note mapping is found by template order and target path bill then note.
        assertTrue(theBuilder.removeElementRule("order", aBill, aData.getElement("order", aNote).getElementNode()));
        assertTrue(theBuilder.removeTemplateRule("customer"));

        for (String aName : new String[] {"rules.dat", "rules.xsl"}) {
            // The (?s) flag lets the dot match newlines so the whole file is searched; bill itself
            // must remain.
            assertFalse(file(aName).matches("(?s).*(total|note|customer).*"), aName);
            assertTrue(file(aName).contains("bill"), aName);
        }
    }

    @Test
    void reopensTheSameMappingAndPublishesTheStyleSheet() throws Exception {
        theBuilder.createTemplateRule(element(theSource, "order"), element(theTarget, "note"));
        theBuilder.createAttributeRule(attribute(theSource, "order", "amount"), attribute(theTarget, "bill", "total"));
        // A one-slot array lets the anonymous panel hand the published document back to the test.
        final Document[] aPublished = new Document[1];
        XSLRuleViewPanel aPanel = new XSLRuleViewPanel() {
            public void update(XSLRuleUpdateEvent zEvent) {
                aPublished[0] = zEvent.getDocument();
            }
        };
        XSLMappingRuleBuilder aBuilder = new XSLMappingRuleBuilder(aPanel);
        aBuilder.init();
        aBuilder.addActionListener(aPanel);

        // Reads back the mapping theBuilder wrote for this style sheet path.
        assertTrue(aBuilder.loadMappingData(theXSLPath));
        assertTrue(aBuilder.loadXSLStyleSheet());

        // Writing the loaded data again must give the same text as rules.dat.
        new MapWriter(theDir.resolve("again.dat").toString()).write(aBuilder.getMappingData());
        assertEquals(file("rules.dat"), file("again.dat"));
        // The style sheet reached the registered panel as a published document.
        assertEquals("xsl:stylesheet", aPublished[0].getDocumentElement().getNodeName());
    }

    @Test
    void refusesMappingOntoTheTargetRoot() {
        // The target root bills is refused as a mapping target, and the refusal sets the
        // validation message.
        assertFalse(theBuilder.validateMappingRelationship(element(theSource, "order"), element(theTarget, "bills")));
        assertEquals(Resource.getMessage("error.cannotMapRoot"), theBuilder.getValidationMessage());
    }
}
