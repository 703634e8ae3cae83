/*
 * Defines the Binder stub that receives the referrer service's replies over IPC. Each call
 * transaction is checked against the interface descriptor, decoded from the Parcel, and forwarded
 * to the handler of the ReferrerCallbackImpl. A success string is parsed into a DTO with
 * MultiViewHelper.parseReferrerInfo, and a failure becomes a RuStoreException. Default is an
 * implementation whose asBinder returns null.
 */
package ru.vk.store.sdk.install.referrer

import app.core2.MultiViewHelper
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.RemoteException
import ru.rustore.sdk.core.exception.RuStoreException
import ru.rustore.sdk.install.referrer.internal.ReferrerCallbackImpl

internal interface GetInstallReferrerCallback : IInterface {

    companion object {
        private const val DESCRIPTOR = "ru.vk.store.sdk.install.referrer.GetInstallReferrerCallback"

        /**
         * Codes are numbered upward from FIRST_CALL_TRANSACTION, and the calling service has to
         * use the same numbering for each method.
         */
        const val TRANSACT_onSuccess = IBinder.FIRST_CALL_TRANSACTION
        const val TRANSACT_onFailure = IBinder.FIRST_CALL_TRANSACTION + 1
    }

    abstract class Stub : Binder(), GetInstallReferrerCallback {
        init {
            this.attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder? {
            return this
        }

        @Suppress("DEPRECATION")
        @Throws(RemoteException::class)
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            // Only user call codes are checked against the descriptor; system codes such as
            // INTERFACE_TRANSACTION skip the check.
            if (code in FIRST_CALL_TRANSACTION..LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR)
            }

            when (code) {
                INTERFACE_TRANSACTION -> {
                    reply?.writeString(DESCRIPTOR)
                    return true
                }

                TRANSACT_onSuccess -> {
                    val serviceResult = data.readString()

                    this as ReferrerCallbackImpl

                    // A parse failure or an exception thrown by onResult becomes a
                    // RuStoreException for onError, with an empty message when the throwable has
                    // none.
                    try {
                        val dto = serviceResult?.let { MultiViewHelper.parseReferrerInfo(it) }
                        handler.onResult(dto)
                    } catch (e: Throwable) {
                        handler.onError(RuStoreException(e.message ?: ""))
                    }
                }

                TRANSACT_onFailure -> {
                    // The int that comes before the message is read only to move the parcel
                    // position to the string.
                    data.readInt()
                    val error = data.readString()

                    this as ReferrerCallbackImpl

                    handler.onError(
                        RuStoreException(
                            message = error!!,
                        ),
                    )
                }

                else -> return super.onTransact(code, data, reply, flags)
            }

            reply?.writeNoException()

            return true
        }
    }

    class Default : GetInstallReferrerCallback {
        override fun asBinder(): IBinder? {
            return null
        }
    }
}
