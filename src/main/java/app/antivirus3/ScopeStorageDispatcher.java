/*
 * Serves storage requests read from a binary message and writes one reply per request. Each
 * request starts with a dispatcher code; a scoped-storage request then carries a command code and
 * padded string arguments, and other dispatcher codes go to handleEvent. Commands act on document
 * URIs through the shared ContentResolver: opening raw descriptors, mapping paths to URIs,
 * creating a file with its missing parent directories, deleting, checking existence and finding a
 * child by display name. Most commands report failure as -1, false or an empty string instead of
 * throwing.
 */
package app.antivirus3;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import com.norsavia.antivirus.impl.DispatcherType;
import com.norsavia.antivirus.impl.ScopeStorageDispatcherType;

import java.io.FileNotFoundException;

import app.messaging.NotificationHelper;
import app.remote.RequestHandler;
import app.storage.StorageUtils;
import app.updater2.ByteBufferHandler;

public class ScopeStorageDispatcher implements RequestHandler {
	public final Context context;
	public final ContentResolver resolver;

	public ScopeStorageDispatcher(Context context) {
		this.context = context;
		this.resolver = context.getContentResolver();
	}

	@Override
	public final void handle(ByteBufferHandler reader, NotificationHelper writer) {
		// The reader is consumed in order, so the dispatcher code must be read before the command
		// code and the arguments.
		int dispatcherCode = reader.readInt();
		if (dispatcherCode != DispatcherType.ScopeStorage.getCode()) {
			handleEvent(reader, writer);
			return;
		}

		int command = reader.readInt();
		if (command == ScopeStorageDispatcherType.GetFileDescriptor.getCode()) {
			String uriString = reader.readPaddedString();
			String mode = reader.readPaddedString();
			// Stays -1 when the string does not parse to a content URI or the open fails.
			int fileDescriptor = -1;
			Uri uri = UriPaths.parseContentUri(uriString);
			if (uri != null) {
				fileDescriptor = openDescriptor(uri, mode);
			}
			writer.writeInt(fileDescriptor);
		} else if (command == ScopeStorageDispatcherType.TryToGetUriByPath.getCode()) {
			String path = reader.readPaddedString();
			String result = null;
			// Lookup runs only on API 29 and later; older devices and empty paths get an empty
			// string.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				if (!path.isEmpty()) {
					Uri resultUri = StorageUtils.resolveDocumentUri(this.context, path);
					if (resultUri != null) {
						result = resultUri.toString();
					}
				}
			}
			writer.writeString(result != null ? result : "");
		} else if (command == ScopeStorageDispatcherType.OpenEmptyFile.getCode()) {
			String parentUri = reader.readPaddedString();
			int fileDescriptor = -1;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!parentUri.isEmpty()) {
					Uri resultUri = null;
					Uri parentDocumentUri = UriPaths.parseContentUri(parentUri);
					if (parentDocumentUri != null) {
						try {
							String parentDocumentId = StorageUtils.getTreeDocumentId(parentDocumentUri);
							if (parentDocumentId != null) {
								// URI of the tree's root document, used as the parent when
								// creating the first missing directory.
								Uri parentUriWithTree = DocumentsContract.buildDocumentUriUsingTree(parentDocumentUri, parentDocumentId);
								if (parentUriWithTree != null) {
									String documentId;
									try {
										documentId = DocumentsContract.getDocumentId(parentDocumentUri);
									} catch (IllegalArgumentException e) {
										documentId = null;
									}
									if (documentId != null && !documentId.isEmpty()) {
										// When the target id is the tree root itself, that root is
										// opened and nothing is created.
										if (parentDocumentId.equals(documentId)) {
											resultUri = parentUriWithTree;
										} else {
											// The part after the first colon is split on '/'. A
											// colon in the last position leaves no name, so
											// nothing is created. For example,
											// "primary:Download/a/b.txt" checks "primary:Download"
											// and then "primary:Download/a", creating any missing
											// one as a directory. It then checks the full id and
											// creates "b.txt" under the last directory if it is
											// absent.
											int colon = documentId.indexOf(':');
											if (colon != -1 && colon != documentId.length() - 1) {
												// Walk the path below the tree root, creating missing directories, then the file itself
												int previous = colon + 1;
												while (true) {
													int slash = documentId.indexOf('/', previous);
													if (slash == -1) {
														String fileName = documentId.substring(previous);
														Uri possibleDoc = DocumentsContract.buildDocumentUriUsingTree(parentDocumentUri, documentId);
														if (!documentExists(possibleDoc)) {
															// An empty MIME type is passed for the new file.
															resultUri = DocumentsContract.createDocument(this.resolver, parentUriWithTree, "", fileName);
														} else {
															resultUri = possibleDoc;
														}
														break;
													}
													String node = documentId.substring(0, slash);
													String name = documentId.substring(previous, slash);
													Uri possibleDoc = DocumentsContract.buildDocumentUriUsingTree(parentDocumentUri, node);
													if (!documentExists(possibleDoc)) {
														parentUriWithTree = DocumentsContract.createDocument(this.resolver, parentUriWithTree, "vnd.android.document/directory", name);
													} else {
														parentUriWithTree = possibleDoc;
													}
													// A failed directory creation ends the walk with
													// resultUri still null, so -1 is written.
													if (parentUriWithTree == null) {
														break;
													}
													previous = slash + 1;
												}
											}
										}
									}
								}
							}
						} catch (Exception ignore) {
						}
					}
					if (resultUri != null) {
						fileDescriptor = openDescriptor(resultUri, "rw");
					}
				}
			}
			writer.writeInt(fileDescriptor);
		} else if (command == ScopeStorageDispatcherType.RemoveFile.getCode()) {
			String uriString = reader.readPaddedString();
			boolean result = false;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!uriString.isEmpty()) {
					Uri uri = UriPaths.parseContentUri(uriString);
					if (uri != null) {
						try {
							String documentId;
							try {
								documentId = DocumentsContract.getDocumentId(uri);
							} catch (IllegalArgumentException e) {
								documentId = null;
							}
							if (documentId != null && !documentId.isEmpty()) {
								// Rebuilds the URI as a document inside its tree before the
								// existence check and the delete.
								Uri possibleDoc = DocumentsContract.buildDocumentUriUsingTree(uri, documentId);
								if (documentExists(possibleDoc)) {
									result = DocumentsContract.deleteDocument(this.resolver, possibleDoc);
								}
							}
						} catch (Exception ignore) {
						}
					}
				}
			}
			writer.writeBoolean(result);
		} else if (command == ScopeStorageDispatcherType.IsFileExists.getCode()) {
			String uriString = reader.readPaddedString();
			boolean result = false;
			if (!uriString.isEmpty()) {
				Uri uri = UriPaths.parseContentUri(uriString);
				if (uri != null) {
					try {
						String documentId;
						try {
							documentId = DocumentsContract.getDocumentId(uri);
						} catch (IllegalArgumentException e) {
							documentId = null;
						}
						if (documentId != null && !documentId.isEmpty()) {
							Uri possibleDoc = DocumentsContract.buildDocumentUriUsingTree(uri, documentId);
							result = documentExists(possibleDoc);
						}
					} catch (Exception ignore) {
					}
				}
			}
			writer.writeBoolean(result);
		} else if (command == ScopeStorageDispatcherType.GetFileUri.getCode()) {
			// Unlike the other commands, this one has no API-level or empty-string guard.
			Uri uri = Uri.parse(reader.readPaddedString());
			String fileName = reader.readPaddedString();
			String resultUri = null;
			Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
			Cursor query = this.resolver.query(children, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME}, null, null, null);
			if (query != null) {
				try {
					// The scan continues after a match, so when display names repeat, the last
					// matching row wins.
					while (query.moveToNext()) {
						String name = query.getString(1);
						if (fileName.equals(name)) {
							String id = query.getString(0);
							resultUri = DocumentsContract.buildDocumentUriUsingTree(uri, id).toString();
						}
					}
				} catch (Throwable e) {
					// Closes the cursor on failure and keeps any close error as suppressed before
					// rethrowing, as try-with-resources would.
					try {
						query.close();
					} catch (Throwable suppressed) {
						e.addSuppressed(suppressed);
					}
					throw e;
				}
			}
			// Normal path: the cursor is closed once the scan finishes.
			if (query != null) {
				query.close();
			}
			writer.writeString(resultUri != null ? resultUri : "");
		}
	}

	/**
	 * Returns true only when the query yields at least one row. A null URI, a null cursor or any
	 * exception gives false.
	 */
	public final boolean documentExists(Uri documentUri) {
		boolean found = false;
		if (documentUri != null) {
			try {
				Cursor cursor = this.resolver.query(documentUri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null);
				if (cursor != null) {
					try {
						found = cursor.moveToFirst();
					} catch (Throwable e) {
						cursor.close();
						throw e;
					}
					try {
						cursor.close();
					} catch (Exception ignore) {
					}
				}
			} catch (Exception ignore) {
			}
		}
		return found;
	}

	/**
	 * detachFd passes ownership of the raw descriptor to the caller, so the ParcelFileDescriptor
	 * no longer closes it and whoever receives the number must. Open failures of the three caught
	 * kinds give -1.
	 */
	public final int openDescriptor(Uri documentUri, String mode) {
		ParcelFileDescriptor pfd = null;
		try {
			pfd = this.resolver.openFileDescriptor(documentUri, mode);
		} catch (FileNotFoundException | SecurityException | IllegalArgumentException ignore) {
		}
		if (pfd == null) {
			return -1;
		}
		return pfd.detachFd();
	}

	/**
	 * Receives requests whose dispatcher code is not scoped storage. It does nothing here and is
	 * not final, so a subclass can override it.
	 */
	public void handleEvent(ByteBufferHandler reader, NotificationHelper writer) {
	}
}
