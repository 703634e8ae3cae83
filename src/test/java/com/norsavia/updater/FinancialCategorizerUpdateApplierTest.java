package com.norsavia.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.dorrarex.components.financialcategorizer.FinancialCategorizer;
import com.norsavia.shared.BasesIndexFile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Updating bases: downloaded files replace the installed ones, the backup goes, the index lists them. */
@RunWith(RobolectricTestRunner.class)
public class FinancialCategorizerUpdateApplierTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void downloadedBasesReplaceInstalledOnes() throws Exception {
        System.setProperty("av.bases.dir", folder.getRoot().getPath());
        FinancialCategorizer categorizer = FinancialCategorizer.getInstance();
        File installed = categorizer.getBasesDirectory();
        installed.mkdirs();
        Files.write(new File(installed, "fc.dat").toPath(), "old".getBytes(StandardCharsets.UTF_8));
        File tmp = folder.newFolder("tmp");
        File downloaded = new File(tmp, ComponentNames.APU);
        downloaded.mkdirs();
        Files.write(new File(downloaded, "fc.dat").toPath(), "new".getBytes(StandardCharsets.UTF_8));

        int result = new FinancialCategorizerUpdateApplier(tmp, categorizer).apply();

        assertTrue("applied or nothing newer, both commit: " + result, result == 0 || result == 1);
        assertEquals("new", new String(Files.readAllBytes(new File(installed, "fc.dat").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(installed, "##fc.dat").exists());
        assertTrue(new BasesIndexFile(installed.getPath()).contains("fc.dat"));
        // With nothing downloaded, there is nothing to update.
        assertEquals(1, new FinancialCategorizerUpdateApplier(tmp, categorizer).apply());
    }
}
