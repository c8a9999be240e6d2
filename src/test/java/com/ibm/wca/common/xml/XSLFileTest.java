/*
 * Loads a style sheet with XSLFile and checks how its text nodes come out: the xsl:text content,
 * split by the &amp; entity, forms one node with its outer spaces trimmed.
 */
package com.ibm.wca.common.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.wcm.w3c.dom.NodeList;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XSLFileTest {

    @Test
    void keepsATextRunThatArrivesInPiecesAsOneNode(@TempDir Path zDir) throws Exception {
        Path aFile = Files.write(zDir.resolve("rules.xsl"), ("<xsl:stylesheet version=\"1.0\" "
            + "xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"><xsl:template match=\"/\">\n"
            + "  <xsl:text> Smith &amp; Sons </xsl:text>\n</xsl:template></xsl:stylesheet>").getBytes());
        NodeList aTexts = new XSLFile(aFile.toString()).loadFile()
            .getElementsByTagName("xsl:text").item(0).getChildNodes();
        assertEquals(1, aTexts.getLength());
        assertEquals("Smith & Sons", aTexts.item(0).getNodeValue());
        // The newline and indent around xsl:text leave no text node, so the template's only child
        // is xsl:text.
        assertEquals(1, aTexts.item(0).getParentNode().getParentNode().getChildNodes().getLength());
    }
}
