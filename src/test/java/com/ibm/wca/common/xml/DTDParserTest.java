/*
 * Loads small DTDs through DTDFile and checks the DOM tree built from them: the first declared
 * element becomes the document element, the elements of its content model become its children in
 * order, and each ATTLIST puts its attributes on the element it names. One test runs DTDParser's
 * main in a separate JVM and compares the tree it prints, one tab per level.
 */
package com.ibm.wca.common.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.wcm.w3c.dom.Element;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DTDParserTest {

    /**
     * In the content model of order, customer comes before item, which fixes the child order;
     * customer has an optional code, item a required sku.
     */
    static final String ORDER_DTD =
        "<!ELEMENT order (customer, item+)>\n"
        + "<!ELEMENT customer (#PCDATA)>\n"
        + "<!ATTLIST customer code CDATA #IMPLIED>\n"
        + "<!ELEMENT item (#PCDATA)>\n"
        + "<!ATTLIST item sku CDATA #REQUIRED>\n";

    @Test
    void dtdFileLoadsTheElementsUnderTheFirstDeclaredOne(@TempDir Path zDir) throws Exception {
        Path aDTD = Files.write(zDir.resolve("order.dtd"), ORDER_DTD.getBytes());
        Element aRoot = new DTDFile(aDTD.toString()).loadFile().getDocumentElement();
        assertEquals("order", aRoot.getNodeName());
        Element aCustomer = (Element) aRoot.getFirstChild();
        assertEquals("customer", aCustomer.getNodeName());
        assertEquals("code", aCustomer.getAttributes().item(0).getNodeName());
        assertEquals("item", aCustomer.getNextSibling().getNodeName());
        assertEquals("sku", ((Element) aCustomer.getNextSibling()).getAttributes().item(0).getNodeName());
    }

    @Test
    void attributeListGoesToTheElementThatItNames(@TempDir Path zDir) throws Exception {
        // Here the ATTLIST comes last, after item is declared, so it must still find customer by
        // its name.
        Path aDTD = Files.write(zDir.resolve("late.dtd"), ("<!ELEMENT order (customer, item+)>"
            + "<!ELEMENT customer (#PCDATA)><!ELEMENT item (#PCDATA)>"
            + "<!ATTLIST customer code CDATA #IMPLIED>").getBytes());
        Element aRoot = new DTDFile(aDTD.toString()).loadFile().getDocumentElement();
        assertEquals("code", ((Element) aRoot.getFirstChild()).getAttributes().item(0).getNodeName());
        assertEquals(0, ((Element) aRoot.getLastChild()).getAttributes().getLength());
    }

    @Test
    void mainPrintsTheTreeOfADTD(@TempDir Path zDir) throws Exception {
        Path aDTD = Files.write(zDir.resolve("order.dtd"), ORDER_DTD.getBytes());
        String aJava = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The child's class path holds only the locations of DTDParser and of the DOM Element
        // type.
        String aClassPath = location(DTDParser.class) + File.pathSeparator + location(Element.class);
        Process aProcess = new ProcessBuilder(aJava, "-cp", aClassPath,
            DTDParser.class.getName(), aDTD.toString()).redirectErrorStream(true).start();
        InputStream anOutput = aProcess.getInputStream();
        // Removing carriage returns lets the expected text use plain newlines on any platform.
        String aText = new String(readAll(anOutput)).replace("\r", "");
        assertEquals(0, aProcess.waitFor());
        assertEquals("Element: order\n\tElement: customer\n\t\tAttribute: code\n"
            + "\tElement: item\n\t\tAttribute: sku\n", aText);
    }

    private static String location(Class zClass) throws Exception {
        // Goes through a URI so escaped characters in the code source URL, such as spaces, become
        // a plain file path.
        return new File(zClass.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }

    private static byte[] readAll(InputStream zStream) throws Exception {
        java.io.ByteArrayOutputStream aBuffer = new java.io.ByteArrayOutputStream();
        byte[] aChunk = new byte[4096];
        for (int n; (n = zStream.read(aChunk)) > 0; ) {
            aBuffer.write(aChunk, 0, n);
        }
        return aBuffer.toByteArray();
    }
}
