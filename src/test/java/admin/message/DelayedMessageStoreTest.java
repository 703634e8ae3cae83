package admin.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorrarex.kts.antitheft.message.MessageType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Admin messages held back for later survive in preferences, with their command id and kind. */
@RunWith(RobolectricTestRunner.class)
public class DelayedMessageStoreTest {

    @Test
    public void savedMessagesAreReadBackByANewStoreAndASaveReplacesThem() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(new DelayedMessageStore(context).loadDelayedMessages().isEmpty());

        new DelayedMessageStore(context).saveDelayedMessages(Arrays.asList(
                new DelayedAdminMessage("cmd-1", "Device policy", "Return the phone to IT", MessageType.Alert),
                new DelayedAdminMessage("cmd-2", "Notice", "Update tonight", MessageType.Notification)));

        List<DelayedAdminMessage> loaded = new DelayedMessageStore(context).loadDelayedMessages();
        assertEquals(2, loaded.size());
        assertEquals("cmd-1", loaded.get(0).getCustomCommandId());
        assertEquals("Device policy", loaded.get(0).getTitle());
        assertEquals("Return the phone to IT", loaded.get(0).getText());
        assertEquals(MessageType.Alert, loaded.get(0).getType());
        assertEquals("cmd-2", loaded.get(1).getCustomCommandId());
        assertEquals(MessageType.Notification, loaded.get(1).getType());

        new DelayedMessageStore(context).saveDelayedMessages(Collections.emptyList());
        assertTrue("all shown: nothing left", new DelayedMessageStore(context).loadDelayedMessages().isEmpty());
    }
}
