/*
 * Releasable type shared by the stubs and local references kept in object tables.
 */
package app.remote;

import storage3.Releasable;

public interface RemoteObject extends Releasable {
}
