/*
 * Content provider that gives callers container settings, password handling, encryption parameters
 * and report submission through a ContainerController created in onCreate. The same commands
 * arrive in two ways. call() takes the command name with a string argument and a Bundle, and
 * answers in a Bundle. query() reads the command from the first projection entry and its arguments
 * from selectionArgs, and answers in a MatrixCursor with parcelables turned into strings by
 * ParcelHelper. insert() covers report submission and password reset from ContentValues; update
 * and delete always throw.
 */
package com.evvania.containers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.evvania.containers.aidl.ContainerReport;
import com.evvania.containers.aidl.EncryptionParams;
import com.evvania.containers.aidl.ParcelHelper;
import com.evvania.kmsshared.KMSLog;

import unnamed.ContainerController;
import unnamed.ContainerCredentials;
import unnamed.ContainerCredentialsImpl;

public class ContainerProvider extends ContentProvider {

    /**
     * Set in onCreate; every command path reads it.
     */
    private ContainerController controller;

    @Override
    public boolean onCreate() {
        controller = new ContainerController(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // The same MIME type is returned for every URI.
        return "vnd.android.cursor.dir/vnd.kaspersky.containers";
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        EncryptionParams encryptionParams = null;
        Bundle retValue = new Bundle();
        // Commands are matched by exact string; an unknown name falls through to the final else
        // and throws UnsupportedOperationException.
        if ("get_settings".equals(method)) {
            retValue.putParcelable(
                    "settings", controller.getSettings());
        } else if ("get_commands".equals(method)) {
            // Returns an empty Bundle, so no commands are ever reported.
            return retValue;
        } else if ("put_reports".equals(method)) {
            // The class loader is set so the Bundle can rebuild the ContainerReport parcelable, an
            // app class that the framework's default loader may not find.
            extras.setClassLoader(getClass().getClassLoader());
            ContainerReport containerReport =
                    extras.getParcelable("reports");
            ContainerController.submitReport(containerReport);
        } else if ("authorise".equals(method)) {
            String password = extras.getString("password");
            String username = extras.getString("username");
            retValue.putBoolean(
                    "authorised", controller.authenticate(username, password));
        } else if ("get_cached_encryption_params".equals(method)) {
            ContainerController ctrl = controller;
            // With no cached user, "encryption_params" is stored as null.
            if (ctrl.cachedUser != null) {
                encryptionParams =
                        ctrl.getEncryptionParamsFor(ctrl.cachedUser);
            }
            retValue.putParcelable(
                    "encryption_params",
                    encryptionParams);
        } else if ("get_auth_settings".equals(method)) {
            ContainerController ctrl = controller;
            KMSLog.debug(ContainerController.TAG, "Container service : is pass set check");
            // Asks the password store, passing a fresh credentials object built from the
            // controller.
            retValue.putBoolean(
                    "password_set",
                    ctrl.passwordStore.isPasswordSet((ContainerCredentials) new ContainerCredentialsImpl(ctrl, null)));

            ctrl = controller;
            KMSLog.debug(ContainerController.TAG, "Container service : is domain supported check");
            // Always true; no check is made.
            retValue.putBoolean(
                    "domain_auth_supported", true);
        } else if ("set_password".equals(method)) {
            // The new password comes from arg, not from extras, and the returned Bundle is empty.
            String newPassword = arg;
            controller.resetPassword(newPassword);
        } else if ("change_password".equals(method)) {
            String password = extras.getString("password");
            String newPassword = extras.getString("new_password");
            retValue.putBoolean(
                    "authorised", controller.changePassword(password, newPassword));
        } else {
            // get_encryption_params is the last accepted command; its username comes from arg.
            if (!"get_encryption_params".equals(method)) {
                throw new UnsupportedOperationException(method);
            }
            String username = arg;
            retValue.putParcelable(
                    "encryption_params", controller.getEncryptionParamsFor(username));
        }
        return retValue;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        String password = null;
        EncryptionParams encryptionParams = null;
        // A null or empty projection carries no command, so the request is refused.
        if (projection == null || projection.length <= 0) {
            throw new IllegalArgumentException("Missing command");
        }
        String method = projection[0];
        // The projection doubles as the cursor's column names.
        MatrixCursor retValue = new MatrixCursor(projection);
        if ("get_settings".equals(method)) {
            String parcelString = ParcelHelper.serialize(controller.getSettings());
            retValue.addRow(new Object[]{parcelString});
        } else if ("get_commands".equals(method)) {
            // no commands: an empty cursor is returned
        } else if ("authorise".equals(method)) {
            String p;
            if (selectionArgs == null || selectionArgs.length <= 0) {
                throw new IllegalArgumentException(
                        "Missing username and password");
            }
            // selectionArgs[0] is the password and the optional [1] is the username, so {"pw"}
            // authenticates with a null username. The reply row is 1 if authenticated, else 0.
            p = selectionArgs[0];
            String u = selectionArgs.length > 1 ? selectionArgs[1] : null;
            retValue.addRow(
                    new Object[]{controller.authenticate(u, p) ? 1 : 0});
        } else if ("get_cached_encryption_params".equals(method)) {
            ContainerController ctrl = controller;
            // Without a cached user, null is passed to serialize.
            String parcel = ParcelHelper.serialize(ctrl.cachedUser != null ?
                    ctrl.getEncryptionParamsFor(ctrl.cachedUser) : encryptionParams);
            retValue.addRow(new Object[]{parcel});
        } else if ("get_auth_settings".equals(method)) {
            ContainerController ctrl = controller;
            KMSLog.debug(ContainerController.TAG, "Container service : is pass set check");
            boolean passwordSet =
                    ctrl.passwordStore.isPasswordSet((ContainerCredentials) new ContainerCredentialsImpl(ctrl, null));
            // Two rows are returned: first the password-set flag, then the domain-supported flag,
            // which is always 1.
            retValue.addRow(new Object[]{passwordSet ? 1 : 0});

            ctrl = controller;
            KMSLog.debug(ContainerController.TAG, "Container service : is domain supported check");
            boolean domainSupported = true;
            retValue.addRow(new Object[]{domainSupported ? 1 : 0});
        } else if ("get_encryption_params".equals(method)) {
            String username;
            if (selectionArgs == null || selectionArgs.length <= 0) {
                throw new IllegalArgumentException(
                        "Missing username and password");
            }
            username = selectionArgs[0];
            EncryptionParams enc = controller.getEncryptionParamsFor(username);
            String parcel = ParcelHelper.serialize(enc);
            retValue.addRow(new Object[]{parcel});
        } else if ("change_password".equals(method)) {
            String newPassword;
            // Needs at least two args, old password first and new second; the row is 1 on success
            // and 0 otherwise.
            if (selectionArgs == null || selectionArgs.length < 2) {
                throw new IllegalArgumentException(
                        "Missing passwords");
            }
            password = selectionArgs[0];
            newPassword = selectionArgs[1];
            retValue.addRow(
                    new Object[]{controller.changePassword(password, newPassword)
                            ? 1 : 0}
            );
        } else {
            if (!"set_password".equals(method)) {
                throw new UnsupportedOperationException(method);
            }
            String newPassword;
            if (selectionArgs == null || selectionArgs.length <= 0) {
                throw new IllegalArgumentException("Missing password");
            }
            newPassword = selectionArgs[0];
            controller.resetPassword(newPassword);
            // The reply row holds Boolean true whenever resetPassword returns; only an exception
            // reports failure.
            retValue.addRow(
                    new Object[]{true});
        }
        return retValue;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (values == null) {
            throw new UnsupportedOperationException();
        } else if (values.containsKey("put_reports")) {
            String input = values.getAsString("put_reports");
            // The value is a ParcelHelper string, the same form that query returns, turned back
            // into a ContainerReport.
            ContainerReport report =
                    ParcelHelper.deserialize(input, ContainerReport.CREATOR);
            ContainerController.submitReport(report);
        } else if (values.containsKey("set_password")) {
            String newPassword = values.getAsString("set_password");
            controller.resetPassword(newPassword);
        } else {
            throw new UnsupportedOperationException();
        }
        // Returns the given URI unchanged; no row URI is created.
        return uri;
    }

    /**
     * Updates and deletes are not accepted; every call throws.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

}
