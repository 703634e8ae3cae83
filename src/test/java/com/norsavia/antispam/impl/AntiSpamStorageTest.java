package com.norsavia.antispam.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.norsavia.antispam.CallFilterErrors;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.ServiceStateFileStorage;

/** Call and SMS blocking: the black and white lists, kept in a file across restarts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AntiSpamStorageTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static AntiSpamItem number(int list, String mask) {
        AntiSpamItem item = new AntiSpamItem(list);
        item.mCellEventTypes = AntiSpamItem.VOICE | AntiSpamItem.SMS;
        item.mCellValidFields = AntiSpamItem.PHONE_NUMBER_MASK;
        item.mPhoneNumberMask = mask;
        item.mTextMask = "";
        return item;
    }

    @Test
    public void blockedNumberIsKeptAcrossRestart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(folder.getRoot(), "antispam.dat");
        AntiSpamStorage storage = AntiSpamStorage.newInstance(context, new ServiceStateFileStorage(file));
        assertEquals(CallFilterErrors.OK, storage.create(number(AntiSpamItem.BLACK_ITEM, "+15550100")));
        storage.save();

        AntiSpamStorage reloaded = AntiSpamStorage.newInstance(context, new ServiceStateFileStorage(file));
        assertEquals(1, reloaded.getBlackListCount());
        assertEquals("+15550100", reloaded.getItem(AntiSpamItem.BLACK_ITEM, 0).mPhoneNumberMask);
    }

    @Test
    public void listsRefuseDuplicatesAndInvalidItems() {
        AntiSpamStorage storage = AntiSpamStorage.newInstance(RuntimeEnvironment.getApplication(),
                new ServiceStateFileStorage(new File(folder.getRoot(), "antispam.dat")));
        assertEquals(CallFilterErrors.OK, storage.create(number(AntiSpamItem.BLACK_ITEM, "+15550100")));
        // The same number may not stand in the white list too.
        assertEquals(CallFilterErrors.ITEM_ALREADY_EXISTS, storage.create(number(AntiSpamItem.WHITE_ITEM, "+15550100")));
        AntiSpamItem noFields = number(AntiSpamItem.WHITE_ITEM, "+15550101");
        noFields.mCellValidFields = 0;
        assertEquals(CallFilterErrors.INVALID_ITEM, storage.create(noFields));
        assertEquals(CallFilterErrors.CANT_FIND_ITEM, storage.delete(AntiSpamItem.BLACK_ITEM, 5));
        assertEquals(CallFilterErrors.OK, storage.delete(AntiSpamItem.BLACK_ITEM, 0));
        assertEquals(0, storage.getBlackListCount());
    }
}
