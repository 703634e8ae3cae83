package unnamed;

import static org.junit.Assert.assertTrue;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The anti-spam contacts group: clearing all (as uninstall does) also removes the blocked group. */
@RunWith(RobolectricTestRunner.class)
public class ContactVoicemailSyncTest {

    @Test
    public void clearAllDeletesTheBlockedGroup() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        new ContactVoicemailSync().clearAll(resolver);

        boolean groupDeleted = false;
        for (ContentProviderOperation operation : Shadows.shadowOf(resolver).getContentProviderOperations("com.android.contacts")) {
            groupDeleted |= operation.isDelete()
                    && ContactsContract.Groups.CONTENT_URI.getPath().equals(operation.getUri().getPath());
        }
        assertTrue("the local blocked group is deleted", groupDeleted);
    }
}
