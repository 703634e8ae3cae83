/*
 * Holds an untyped entries list and two mutable flags, cancelled and completed.
 */
package app.antivirus3;

import java.util.ArrayList;

public final class ScanSession {
	public final ArrayList entries = new ArrayList();
	public boolean cancelled;
	public boolean completed;
}
