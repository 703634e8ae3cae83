/*
 * A firewall rule made of text content and a rule type, which can be passed through a Parcel and
 * compared by value. The Parcel constructor reads fields in the order writeToParcel writes them:
 * the content string first, then the type's ordinal. equals and hashCode both use content and
 * type, so rules with equal text and type count as duplicates in hash-based sets.
 */
package com.dorrarex.components.mdm.aidl.firewall;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FirewallRuleCreator;

public class FirewallRule implements Parcelable {
	private String content;
	private FirewallRuleType type;

	public FirewallRule() {
		this.content = "";
		// The type comes from the shared default in FirewallSettings, and the content starts empty
		// rather than null.
		this.type = FirewallSettings.defaultRuleType;
	}

	public FirewallRule(String content, FirewallRuleType type) {
		this.content = content;
		this.type = type;
	}

	public FirewallRule(Parcel parcel) {
		this.content = parcel.readString();
		int i = parcel.readInt();
		// The ordinal indexes values(), so it must lie in 0..values().length-1, or an
		// ArrayIndexOutOfBoundsException is thrown.
		this.type = FirewallRuleType.values()[i];
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.content);
		out.writeInt(this.type.ordinal());
	}

	public static final Parcelable.Creator<FirewallRule> CREATOR = new FirewallRuleCreator();

	public int hashCode() {
		int result = 1;
		result = 31 * result
				+ (this.content == null ? 0 : this.content.hashCode());
		result = 31 * result + (this.type == null ? 0 : this.type.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (!(obj instanceof FirewallRule)) {
			return false;
		}

		FirewallRule other = (FirewallRule) obj;

		if (this.content == null) {
			if (other.content != null) {
				return false;
			}
		} else if (!this.content.equals(other.content)) {
			return false;
		}
		// Enum constants are singletons, so identity comparison is enough, and two null types
		// compare equal.
		if (this.type != other.type) {
			return false;
		}
		return true;
	}

	public String toString() {
		return "[FirewallRule/mContent=" + this.content + ", mType=" + this.type
				+ "]";
	}
}
