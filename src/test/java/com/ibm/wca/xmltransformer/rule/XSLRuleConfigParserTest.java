/*
 * Parses a configuration holding one visible and one hidden rule, then checks that
 * XSLRuleGenerator fills a rule's text from parameter values, that the parser returns all rules
 * and just the visible ones, and that a file which fails to parse leaves both empty.
 */
package com.ibm.wca.xmltransformer.rule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.AbstractMap;
import java.util.LinkedHashMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The configuration rules and the XSL text made from them. */
class XSLRuleConfigParserTest {

    @TempDir
    Path theDir;

    private XSLRuleConfigParser theParser = new XSLRuleConfigParser();

    @BeforeEach
    void parseConfig() throws Exception {
        Path aConfig = theDir.resolve("config.xml");
        // ruleText is escaped for the attribute and holds the placeholders ::url, ::name and
        // ::nameSpace; the default of ::url is a&b?.
        Files.write(aConfig, ("<XSLRules>"
            + "<rule id='Link' visibility='visible'><name>Link</name><description>A link</description>"
            + "<body type='Value' ruleText='&lt;a href=\"::url::name\"&gt;::name::nameSpace&lt;/a&gt;'/>"
            + "<parameters><param name='::url' defaultValue='a&amp;b?'/><param name='::name' defaultValue='x'/>"
            + "<param name='::nameSpace' defaultValue=''/></parameters></rule>"
            + "<rule id='Secret' visibility='hidden'><name>Secret</name><description/>"
            + "<body type='Value' ruleText='s'/><parameters/></rule>"
            + "</XSLRules>").getBytes("UTF-8"));
        theParser.parseFile(aConfig.toString());
    }

    @Test
    void substitutesEscapedValuesElseDefaults() {
        XSLRuleGenerator.setConfigRules(theParser.getConfigRules());
        AbstractMap aValues = new LinkedHashMap();
        // An empty ::url takes its default: ::url::name gives a&amp;b? then &lt;&quot;1&quot;&gt;,
        // each value escaped, and ::name::nameSpace becomes the escaped name then ns, so ::name
        // does not eat the start of ::nameSpace.
        aValues.put("::url", "");
        aValues.put("::name", "<\"1\">");
        aValues.put("::nameSpace", "ns");

        assertEquals("<a href=\"a&amp;b?&lt;&quot;1&quot;&gt;\">&lt;&quot;1&quot;&gt;ns</a>",
            XSLRuleGenerator.getXSLRule("Link", aValues));
        assertEquals("", XSLRuleGenerator.getXSLRule("Unknown", aValues));
    }

    @Test
    void visibleRulesLeaveOutHiddenRules() {
        // Keys keep file order; the visible map goes from id to name.
        assertEquals("[Link, Secret]", theParser.getConfigRules().keySet().toString());
        assertEquals("{Link=Link}", theParser.getVisibleRules().toString());
    }

    @Test
    void parseFailureLeavesNoRules() throws Exception {
        Path aBroken = theDir.resolve("broken.xml");
        Files.write(aBroken, "<XSLRules><rule id='A'>".getBytes("UTF-8"));

        theParser.parseFile(aBroken.toString());

        // The rules from the setup parse are gone too.
        assertTrue(theParser.getConfigRules().isEmpty());
        assertTrue(theParser.getVisibleRules().isEmpty());
    }
}
