package com.norsavia.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A failed updater config update puts the previous config back. */
@RunWith(RobolectricTestRunner.class)
public class UpdCfgUpdateApplierTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void failedUpdateRestoresThePreviousConfig() throws Exception {
        File installed = folder.newFolder("updater");
        Files.write(new File(installed, "updcfg.xml").toPath(), "old".getBytes(StandardCharsets.UTF_8));
        File downloaded = folder.newFolder("Updater");
        Files.write(new File(downloaded, "updcfg.xml").toPath(), "new".getBytes(StandardCharsets.UTF_8));
        UpdCfgUpdateApplier.UpdCfgBackupStrategy strategy =
                new UpdCfgUpdateApplier.UpdCfgBackupStrategy(downloaded, installed, "updcfg.xml");
        assertTrue(strategy.replaceBasesWithBackup());

        strategy.applyFailed();

        assertEquals("old", new String(Files.readAllBytes(new File(installed, "updcfg.xml").toPath()), StandardCharsets.UTF_8));
    }
}
