package service

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Parcel
import dto.ReferrerInfoDto
import ru.rustore.sdk.core.exception.RuStoreException
import ru.rustore.sdk.install.referrer.internal.ReferrerCallbackImpl

/**
 * Binds to the store's install referrer provider and asks it once for the referrer of
 * [packageName]. The answer arrives on a [ReferrerCallbackImpl], which hands it to [onResult] or
 * [onError]; a failed request or a lost connection goes to [onError].
 */
class ReferrerServiceConnection(
    private val packageName: String,
    val referralParser: Any,
    private val onResult: (ReferrerInfoDto?) -> Unit,
    private val onError: (RuStoreException) -> Unit,
) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        if (service == null) {
            onError(RuStoreException("Install referrer service returned no binder"))
            return
        }
        val callback = ReferrerCallbackImpl(onResult, onError)
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(PROVIDER_DESCRIPTOR)
            data.writeString(packageName)
            data.writeStrongBinder(callback)
            service.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0)
            reply.readException()
        } catch (e: Exception) {
            onError(RuStoreException(e.message ?: e.javaClass.name))
        } finally {
            reply.recycle()
            data.recycle()
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        onError(RuStoreException("Install referrer service disconnected"))
    }

    private companion object {
        const val PROVIDER_DESCRIPTOR = "ru.vk.store.sdk.install.referrer.InstallReferrerProvider"
    }
}
