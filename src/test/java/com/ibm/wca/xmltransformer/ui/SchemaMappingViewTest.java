package com.ibm.wca.xmltransformer.ui;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;

import org.junit.jupiter.api.Test;

/**
 * The start of the main view.
 */
class SchemaMappingViewTest {

    /** Map with nothing selected: its message goes through the builder to the status bar. */
    @Test
    void mapWithoutSelectionReportsInStatusBar() {
        SchemaMappingView aView = new SchemaMappingView();
        // The message is absent before the click, so finding it afterwards proves the click
        // produced it.
        assertNull(find(aView, Resource.getMessage("error.selectSourceAndTarget")));
        ((AbstractButton) find(aView, Resource.getMessage("menu.map"))).doClick();
        assertNotNull(find(aView, Resource.getMessage("error.selectSourceAndTarget")));
    }

    /** Returns the label or button under zComponent showing zText, or null. */
    private static Component find(Component zComponent, String zText) {
        // Only labels and buttons have text to match; anything else gives null, which never equals
        // zText.
        String aText = zComponent instanceof JLabel ? ((JLabel) zComponent).getText()
            : zComponent instanceof AbstractButton ? ((AbstractButton) zComponent).getText() : null;
        if (zText.equals(aText)) {
            return zComponent;
        }
        // A menu's items are not among its components, so they are reached through
        // getMenuComponents.
        Component[] aChildren = zComponent instanceof JMenu ? ((JMenu) zComponent).getMenuComponents()
            : ((Container) zComponent).getComponents();
        for (int i = 0; i < aChildren.length; i++) {
            Component aFound = find(aChildren[i], zText);
            if (aFound != null) {
                return aFound;
            }
        }
        return null;
    }
}
