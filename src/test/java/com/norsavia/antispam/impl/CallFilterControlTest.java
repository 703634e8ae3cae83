package com.norsavia.antispam.impl;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.norsavia.antispam.CallFilterControl;
import com.norsavia.antispam.CallFilterControlFactoryImpl;
import com.norsavia.antispam.CallFilterErrors;
import com.norsavia.antispam.CallFilterItem;

import java.io.File;
import java.util.Iterator;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ServiceStateFileStorage;

/** Call and SMS blocking: the black and white lists, kept in a file across restarts. */
@RunWith(RobolectricTestRunner.class)
public class CallFilterControlTest {

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        unnamed.ProcessState.release();
    }
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CallFilterControl control(File file) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return new CallFilterControlFactoryImpl().create(new ServiceStateFileStorage(file), null, context);
    }

    private static CallFilterItemImpl number(String mask) {
        return new CallFilterItemImpl(AntiSpamItem.SMS, "", mask);
    }

    @Test
    public void blockedNumberIsKeptAcrossRestart() throws Exception {
        File file = new File(folder.getRoot(), "antispam.dat");
        CallFilterControl control = control(file);
        assertEquals(CallFilterErrors.OK, control.addToBlackList(number("+15550100")));
        control.saveChanges();

        CallFilterControl restarted = control(file);
        assertEquals(1, restarted.getBlackListItemsCount());
        assertEquals("+15550100", restarted.getBlackListItem(0).getPhoneNumberMask());
    }

    @Test
    public void listsRefuseDuplicatesAndInvalidItems() throws Exception {
        CallFilterControl control = control(new File(folder.getRoot(), "antispam.dat"));
        assertEquals(CallFilterErrors.OK, control.addToBlackList(number("+15550100")));
        // The same number may not stand in the white list too.
        assertEquals(CallFilterErrors.ITEM_ALREADY_EXISTS, control.addToWhiteList(number("+15550100")));
        // An item with neither a number nor a text mask filters nothing.
        assertEquals(CallFilterErrors.INVALID_ITEM, control.addToWhiteList(number("")));
        assertEquals(CallFilterErrors.CANT_FIND_ITEM, control.deleteBlackListItem(5));
        assertEquals(CallFilterErrors.OK, control.deleteBlackListItem(0));
        assertEquals(0, control.getBlackListItemsCount());
    }

    @Test
    public void iteratorRemovesTheItemsItReturned() throws Exception {
        CallFilterControl control = control(new File(folder.getRoot(), "antispam.dat"));
        control.addToBlackList(number("+15550100"));
        control.addToBlackList(number("+15550101"));
        control.addToBlackList(number("+15550102"));
        Iterator<CallFilterItem> it = control.getBlackList();
        assertEquals("+15550100", it.next().getPhoneNumberMask());
        it.remove();
        assertEquals("+15550101", it.next().getPhoneNumberMask());
        it.remove();
        assertEquals(1, control.getBlackListItemsCount());
        assertEquals("+15550102", control.getBlackListItem(0).getPhoneNumberMask());
    }
}
