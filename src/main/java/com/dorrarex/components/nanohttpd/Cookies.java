/*
 * Holds one of three collections, chosen by constructor: cookies parsed from a header map (kind
 * 0), entries grouped by identifier (kind 2 for signers, other values for recipients), or a chain
 * of iterables (kind 3). The kind field decides how iteration and toString read the items and
 * storage fields, whose real types differ per kind. lookup and lookupGrouped serve the grouped
 * kinds.
 */
package com.dorrarex.components.nanohttpd;

import org.bouncycastle.util.Arrays;

import com.google.common.base.Optional;
import com.google.common.collect.Iterables;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cms.KeyTransRecipientId;
import org.bouncycastle.cms.RecipientId;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.SignerId;
import org.bouncycastle.cms.SignerInformation;
import app.util.SharedHelpers;

public final class Cookies implements Iterable {
	public final Object items;
	public final Serializable storage;
	public final int kind;

	// Parses the "cookie" request header into name/value pairs
	public Cookies(Map headers) {
		kind = 0;
		storage = new HashMap();
		items = new ArrayList();
		// The key must be the lower-case "cookie"; with no such entry the map stays empty.
		String raw = (String) headers.get("cookie");
		if (raw != null) {
			// "a=1; b=2" stores a→1 and b→2. "flag" or "t=x=y" have the wrong part count and are
			// skipped. A repeated name keeps its last value.
			String[] split = raw.split(";");
			for (String term : split) {
				String trimmed = term.trim();
				String[] params = trimmed.split("=");
				if (params.length == 2) {
					((HashMap) this.storage).put(params[0], params[1]);
				}
			}
		}
	}

	/**
	 * storage is an absent Optional, which makes toString fall back to this object.
	 */
	public Cookies(Iterable[] iterables) {
		kind = 3;
		items = iterables;
		storage = Optional.absent();
	}

	// Groups the entries by their key
	public Cookies(ArrayList entries, int kind) {
		this.kind = kind;
		switch (kind) {
			// Any kind other than 2 groups recipient entries by their RID; each key maps to its
			// entries in input order.
			default:
				storage = new HashMap();
				for (Object object : entries) {
					RecipientInformation entry = (RecipientInformation) object;
					RecipientId key = entry.getRID();
					List list = (ArrayList) ((HashMap) storage).get(key);
					if (list == null) {
						list = new ArrayList(1);
						((HashMap) storage).put(key, list);
					}
					list.add(entry);
				}

				// items keeps its own copy in input order for iteration.
				items = new ArrayList(entries);
				break;
			case 2:
				storage = new HashMap();
				for (Object object1 : entries) {
					SignerInformation entry = (SignerInformation) object1;
					SignerId key = entry.getSID();
					List list2 = (ArrayList) ((HashMap) storage).get(key);
					if (list2 == null) {
						list2 = new ArrayList(1);
						((HashMap) storage).put(key, list2);
					}

					list2.add(entry);
				}

				items = new ArrayList(entries);
				break;
		}

	}

	// An identifier with both issuer and key identifier matches entries stored under either form
	public ArrayList lookup(KeyTransRecipientId key) {
		X500Name issuer = key.getIssuer();
		byte[] keyIdentifier = key.getSubjectKeyIdentifier();

		// With both issuer and key identifier set, the result is the entries under issuer plus
		// serial, followed by those under the key identifier alone.
		if (issuer != null && keyIdentifier != null) {
			ArrayList<Object> list = new ArrayList();
			list.addAll(this.lookup(new KeyTransRecipientId(issuer, key.getSerialNumber(), null)));
			list.addAll(this.lookup(new KeyTransRecipientId(null, null, keyIdentifier)));
			return list;
		}

		ArrayList list2 = (ArrayList) ((HashMap) this.storage).get(key);
		// A miss gives a new empty list, and a hit gives a copy, so callers cannot alter stored
		// lists.
		return list2 == null ? new ArrayList() : new ArrayList(list2);
	}

	public ArrayList lookupGrouped(SignerId key) {
		if (key.getIssuer() != null && key.getSubjectKeyIdentifier() != null) {
			ArrayList<Object> list = new ArrayList();
			list.addAll(this.lookupGrouped(new SignerId(key.getIssuer(), key.getSerialNumber(), null)));
			list.addAll(this.lookupGrouped(new SignerId(null, null, key.getSubjectKeyIdentifier())));
			return list;
		}

		ArrayList list2 = (ArrayList) ((HashMap) this.storage).get(key);
		return list2 == null ? new ArrayList() : new ArrayList(list2);
	}

	public void processItems() {
		Iterator iterator = ((ArrayList) this.items).iterator();
		if (iterator.hasNext()) {
			SharedHelpers.rejectNonNullObject(iterator.next());
			throw null;
		}
	}

	@Override
	public final Iterator iterator() {
		// Kind 0 yields cookie names only. Kinds 1 and 2 iterate a copy of items. Kind 3 chains
		// the stored iterables lazily.
		switch (kind) {
			case 0:
				return ((HashMap) this.storage).keySet().iterator();
			case 1:
				return new ArrayList((ArrayList) items).iterator();
			case 2:
				return new ArrayList((ArrayList) items).iterator();
			default:
				return Iterables.concat((Iterable[]) this.items).iterator();
		}

	}

	@Override
	public String toString() {
		switch (kind) {
			case 3:
				// The absent Optional yields this, so kind 3 prints its chained elements.
				return Iterables.toString((Iterable) ((Optional) this.storage).or(this));
			default:
				return super.toString();
		}
	}
}
