package unnamed;

import com.dorrarex.components.io.SafeFileStorage;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.Utils;
import app.license2.SignedTicket;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Persists the activation ticket in "ticket.dat". The constructor loads it at once. ticket stays
 * null when there is no file or the stored data does not check out.
 */
public final class TicketStorage
		implements SafeFileStorage.FileOperationCallback {
	long savedAt;
	String headerJson = null;
	String bodyJson = null;
	public LicenseEnvelope ticket = null;
	String userDataForm = null;

	public TicketStorage() {
		File targetFile = new File(KMSApplication.appContext.getDir("", 0), "ticket.dat");
		SafeFileStorage.restore(targetFile, this);
	}

	@Override
	public final void doSave(FileOutputStream output)
			throws IOException {
		// The write order is header, body, user data form, savedAt. doLoad reads in the same
		// order.
		ObjectOutputStream objOut = new ObjectOutputStream(output);
		objOut.writeObject(this.headerJson);
		objOut.writeObject(this.bodyJson);
		objOut.writeObject(this.userDataForm);
		// Boxed as Long because doLoad reads it back as an object.
		objOut.writeObject(new Long(this.savedAt));
		objOut.close();
		output.close();
	}

	@Override
	public final void doLoad(FileInputStream input)
			throws IOException {
		ObjectInputStream objIn = null;
		try {
			objIn = new ObjectInputStream(input);

			String headerData = (String) objIn.readObject();
			String bodyData = (String) objIn.readObject();
			String userTicket = (String) objIn.readObject();
			// A null here fails on unboxing. The NullPointerException is caught below and leaves
			// the storage empty.
			long savedAt = (Long) objIn.readObject();

			SignedTicket headSection = new SignedTicket(new JSONObject(headerData), savedAt);
			SignedTicket bodySection = new SignedTicket(new JSONObject(bodyData), savedAt);

			LicenseEnvelope ticket = new LicenseEnvelope(new JSONObject(new String(headSection.getData())), new JSONObject(new String(bodySection.getData())));
			// SHA-1 hex of the decoded body, compared with the header's checksum ignoring case.
			String checksum = Utils.sha1Hex(bodySection.getData());

			// Accept the stored ticket only if its body matches the checksum in the header
			if (checksum.equalsIgnoreCase(ticket.activation.bodyHash)) {
				// On a mismatch every field keeps its null, as if nothing had been stored.
				this.ticket = ticket;
				this.headerJson = headerData;
				this.bodyJson = bodyData;
				this.userDataForm = userTicket;
			}
			return;
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed whatever the outcome, including after a successful load.
			try {
				if (objIn != null) {
					objIn.close();
				}
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
