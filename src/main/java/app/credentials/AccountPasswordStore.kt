/*
 * Keeps the storage password and its creation time in an AccountManager account of one fixed type,
 * and creates that account when asked. A read gives a StoragePassword only when the password and
 * the timestamp user data are both present and the timestamp parses. A write rejects an invalid
 * password before it touches the account.
 */
package app.credentials

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import com.dorrarex.view.StringResourceIds
import java.util.Date

private const val ACCOUNT_MANAGER_ACCOUNT_TYPE = "com.dorrarex.kes.SC"

class AccountPasswordStore(context: Context) : SecretStorage, securestorage.SecureStorage {

    private val appName = context.getString(StringResourceIds.app_name)

    @Suppress("MemberVisibilityCanBePrivate")
    internal open val accountManager = AccountManager.get(context)

    /**
     * Returns the first account of the type if one exists. Otherwise, when create is true, it adds
     * one named after the app with no password or user data. A SecurityException from that add is
     * logged and gives null, as does create=false when no account exists.
     */
    internal fun getOrCreateAccount(create: Boolean): Account? {
        val accounts = accountManager.getAccountsByType(ACCOUNT_MANAGER_ACCOUNT_TYPE)
        if (accounts.isNotEmpty()) return accounts[0] //assuming only 1 account exists

        if (create) {
            val account = Account(appName, ACCOUNT_MANAGER_ACCOUNT_TYPE)
            try {
                accountManager.addAccountExplicitly(account, null, null) //null password, null userData
                return account
            } catch (e: SecurityException) {
                logError("g", "Failed to create Account", e)
            }
        }
        return null
    }

    internal fun getStoragePassword(): StoragePassword? {
        getOrCreateAccount(false)?.let { account ->
            val password = accountManager.getPassword(account)
            val lastChange = accountManager.getUserData(account, ACCOUNT_USER_DATA_LASTCHANGE)
            // Both values must be non-empty. The timestamp is the epoch-millisecond string that
            // setStoragePassword writes, so a value that doesn't parse as a Long is logged as a
            // warning and yields null.
            if (!password.isNullOrEmpty() && !lastChange.isNullOrEmpty()) {
                try {
                    val passwordDate = Date(lastChange.toLong())
                    return StoragePassword(password, passwordDate).apply { if (password.isEmpty()) return null }
                } catch (e: NumberFormatException) {
                    logWarn("g", "Failed to parse date from account's user data: $e")
                }

            }
        }
        return null
    }

    /**
     * Throws IllegalArgumentException for a password outside 8..100 characters. Otherwise it
     * writes the password and its creation time as a millisecond string, creating the account when
     * none exists.
     */
    internal fun setStoragePassword(storagePassword: StoragePassword) {
        if (!storagePassword.isValid()) {
            throw IllegalArgumentException("Incorrect storage password")
        }
        val account = getOrCreateAccount(true)
        accountManager.apply {
            setPassword(account, storagePassword.password)
            setUserData(account, ACCOUNT_USER_DATA_LASTCHANGE, storagePassword.creationDate.time.toString())
        }
    }
}
