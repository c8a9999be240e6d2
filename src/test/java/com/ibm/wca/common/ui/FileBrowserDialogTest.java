/*
 * Checks two static helpers of FileBrowserDialog: checkExtension adds a dot and the extension only
 * to a name without one, and validateFilePath accepts a new or existing file in an existing folder
 * but refuses an empty path, a folder and a file under a missing folder.
 */
package com.ibm.wca.common.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileBrowserDialogTest {

    @Test
    void checkExtensionAddsTheExtensionOnlyToANameWithout() {
        assertEquals("out.xml", FileBrowserDialog.checkExtension("out", "xml"));
        assertEquals("out.txt", FileBrowserDialog.checkExtension("out.txt", "xml"));
        // The dot in the folder name v1.0 is no extension: only the last name counts, so v1.0 then
        // out becomes v1.0 then out.xml.
        String aPath = "v1.0" + File.separator + "out";
        assertEquals(aPath + ".xml", FileBrowserDialog.checkExtension(aPath, "xml"));
    }

    @Test
    void validateFilePathAcceptsOnlyAWritableFileInAnExistingFolder(@TempDir Path zDir) throws Exception {
        assertTrue(FileBrowserDialog.validateFilePath(zDir.resolve("new.xml").toString()));
        File anExisting = zDir.resolve("old.xml").toFile();
        anExisting.createNewFile();
        assertTrue(FileBrowserDialog.validateFilePath(anExisting.getPath()));
        assertFalse(FileBrowserDialog.validateFilePath(""));
        assertFalse(FileBrowserDialog.validateFilePath(zDir.toString()));
        assertFalse(FileBrowserDialog.validateFilePath(zDir.resolve("missing/new.xml").toString()));
    }
}
