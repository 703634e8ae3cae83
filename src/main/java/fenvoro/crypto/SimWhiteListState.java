/*
 * Reuses one set of untyped fields for several roles picked by kind, so each method works only for
 * a role whose constructor filled those fields with the types that method casts to. With kind 3 it
 * keeps a whitelist of SIM ids of one id type plus per-slot records, saving and restoring them
 * through a SerializerCallback using writeTo and readFrom over a tagged stream. With kind 2 it
 * registers a receiver for package-removal broadcasts and unregisters it in finalize. unwrapKey
 * reads the same fields as wrap algorithm, cipher helper, cipher map and private key to recover a
 * content key.
 */
package fenvoro.crypto;

import android.content.Context;
import android.content.IntentFilter;

import com.fasterxml.jackson.databind.o_2;
import com.fasterxml.jackson.databind.util.y_2;
import com.norsavia.antivirus.impl.AntivirusImpl;
import com.norsavia.fenvoro.dualsim.DualSimState;
import com.norsavia.fenvoro.dualsim.DualSimState.SimIdType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.operator.OperatorException;

import app.persistence.SerializerCallback;
import app.persistence.StreamSerializer;
import app.sim.SimSlotInfo;
import app.updater2.DispatchTask;
import app.antivirus.DispatchReceiver;
import app.fenvoro.SimIdRecord;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import crypto.oid3.ObjectIdentifiers;
import org.bouncycastle.operator.GenericKey;
import fenvoro.dualsim.SimInfoSource;
import tasks.CallableTask;
import com.google.common.base.Preconditions;

public final class SimWhiteListState implements StreamSerializer, SimInfoSource {

    /**
     * Holds a SimIdType in kind 3 and after readFrom, the AntivirusImpl in kind 2, the source
     * state in kind 1, and is cast to CipherHelper in unwrapKey.
     */
    public Object simIdType;
    /**
     * The SerializerCallback in kind 3, the Android Context in kind 2 and the binding in kind 1;
     * unwrapKey casts it to AlgorithmIdentifier and submit casts it to SerializerCallback.
     */
    public Object context;
    /**
     * A SimSlotInfo array after readFrom, an empty LinkedHashMap in kind 2, copied from the source
     * in kind 1; unwrapKey hands it to createCipher as a HashMap.
     */
    public Serializable rules;
    /**
     * Written as the first boolean of the stream; in kind 2 it tracks whether the receiver is
     * still registered, and in unwrapKey it demands a non-empty key encoding.
     */
    public boolean registered;
    /**
     * The list of id strings in kind 3 and after readFrom, the DispatchReceiver in kind 2, and the
     * PrivateKey read by unwrapKey.
     */
    public Object whiteList;

    // Selects the role of this instance; set by the constructors.
    public final int kind;

    @Override
    public final List getSims() {
        // Throws ClassCastException unless whiteList holds a List, so it suits kind 3 or a state
        // after readFrom.
        return Collections.unmodifiableList((List) this.whiteList);
    }

    // Unwraps the key; falls back to decrypting it when unwrapping fails or,
    // if required, the unwrapped key has no encoding.
    public GenericKey unwrapKey(AlgorithmIdentifier keyAlgorithm, byte[] encryptedKey) throws OperatorException {
        AlgorithmIdentifier wrapAlgorithm = (AlgorithmIdentifier) this.context;
        CipherHelper helper = (CipherHelper) this.simIdType;
        try {
            Cipher cipher = helper.createCipher(wrapAlgorithm.getAlgorithm(), (HashMap) this.rules);
            AlgorithmParameters parameters = helper.createAlgorithmParameters(wrapAlgorithm);
            PrivateKey privateKey = (PrivateKey) this.whiteList;
            Key unwrap = null;
            try {
                // Parameters go to init unless there are none or the algorithm equals
                // ieeeAlgorithm1, in which case the cipher is set up with the key alone.
                if (parameters != null && !wrapAlgorithm.getAlgorithm().equals(ObjectIdentifiers.ieeeAlgorithm1)) {
                    // Mode 4 is Cipher.UNWRAP_MODE.
                    cipher.init(4, privateKey, parameters);
                } else {
                    cipher.init(4, privateKey);
                }
                // Key type 3 is Cipher.SECRET_KEY; CipherHelper supplies the JCA name for the key
                // algorithm.
                unwrap = cipher.unwrap(encryptedKey, CipherHelper.getKeyAlgorithmName(keyAlgorithm.getAlgorithm()), 3);
                if (this.registered) {
                    try {
                        byte[] encoded = unwrap.getEncoded();
                        if (encoded == null || encoded.length == 0) {
                            unwrap = null;
                        }
                    } catch (Exception e) {
                        unwrap = null;
                    }
                }
            } catch (GeneralSecurityException | IllegalStateException | UnsupportedOperationException | ProviderException e) {
                unwrap = null;
            }
            if (unwrap == null) {
                // Mode 2 is Cipher.DECRYPT_MODE; unlike the unwrap path, parameters are used
                // whenever present, including for ieeeAlgorithm1.
                if (parameters != null) {
                    cipher.init(2, privateKey, parameters);
                } else {
                    cipher.init(2, privateKey);
                }
                // The decrypted bytes become a SecretKeySpec named by the dotted OID of the key
                // algorithm, not by a JCA algorithm name.
                unwrap = new SecretKeySpec(cipher.doFinal(encryptedKey), keyAlgorithm.getAlgorithm().getId());
            }
            return new GenericKey(unwrap);
        } catch (InvalidKeyException keyError) {
            throw new OperatorException("key invalid: " + keyError.getMessage(), keyError);
        } catch (IllegalBlockSizeException blockError) {
            throw new OperatorException("illegal blocksize: " + blockError.getMessage(), blockError);
        } catch (BadPaddingException paddingError) {
            throw new OperatorException("bad padding: " + paddingError.getMessage(), paddingError);
        } catch (InvalidAlgorithmParameterException paramError) {
            throw new OperatorException("invalid algorithm parameters: " + paramError.getMessage(), paramError);
        }
    }

    /**
     * Writes each id as two UTF strings, a tag chosen by simIdType and then the id, so every entry
     * carries the same tag; readFrom reads these pairs back.
     */
    public final void writeWhiteList(DataOutputStream dataOutputStream) throws IOException {
        String str;
        for (String id : (List<String>) whiteList) {
            switch ((DualSimState.SimIdType) this.simIdType) {
                case SUB_ID:
                    str = "white_list_sub_id";
                    break;
                case ICC:
                    str = "white_list_icc_id";
                    break;
                case IMSI:
                    str = "white_list_imsi";
                    break;
                default:
                    // Because the switch sits inside the loop, an empty list writes nothing and
                    // never fails, while a non-empty list with a null simIdType fails with
                    // NullPointerException at the switch.
                    throw new IllegalStateException("Unknown SIM ID type: " + this.simIdType);
            }
            dataOutputStream.writeUTF(str);
            dataOutputStream.writeUTF(id);
        }
    }

    @Override
    public final void readFrom(InputStream inputStream) throws IOException {
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        try {
            // The flag always comes first; what follows is a sequence of tagged records read until
            // the underlying stream's available() returns 0, since the format has no count or end
            // marker.
            this.registered = dataInputStream.readBoolean();
            List arrayList = new ArrayList(2);
            List arrayList2 = new ArrayList();
            while (inputStream.available() > 0) {
                String utf = dataInputStream.readUTF();
                if ("dual_sim_state".equals(utf)) {
                    SimSlotInfo simInfo = new SimSlotInfo();
                    simInfo.readFields(dataInputStream);
                    arrayList.add(simInfo);
                }
                if ("white_list_imsi".equals(utf)) {
                    // Every whitelist tag also sets simIdType, so the type after reading is that
                    // of the last id; for example tags for imsi then icc_id leave ICC with both
                    // ids in one list.
                    this.simIdType = DualSimState.SimIdType.IMSI;
                    arrayList2.add(dataInputStream.readUTF());
                }
                if ("white_list_icc_id".equals(utf)) {
                    this.simIdType = DualSimState.SimIdType.ICC;
                    arrayList2.add(dataInputStream.readUTF());
                }
                if ("white_list_sub_id".equals(utf)) {
                    this.simIdType = DualSimState.SimIdType.SUB_ID;
                    arrayList2.add(dataInputStream.readUTF());
                }
            }
            // Replaces earlier contents even when nothing was read, leaving an empty array and an
            // empty list.
            this.rules = (SimSlotInfo[]) arrayList.toArray(new SimSlotInfo[arrayList.size()]);
            this.whiteList = arrayList2;
        } finally {
            // Closing the wrapper also closes the caller's stream.
            dataInputStream.close();
        }
    }

    /**
     * Runs the task and then passes this object to the callback's load; an IOException from either
     * is dropped, and any other exception is wrapped in IllegalStateException.
     */
    public final void submit(Callable callable) {
        try {
            callable.call();
            ((SerializerCallback) this.context).load(this);
        } catch (IOException unused) {
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final void writeTo(OutputStream outputStream) throws IOException {
        DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
        try {
            // Mirrors readFrom: the registered flag, one dual_sim_state record per slot, then the
            // whitelist pairs; a null slot array writes no slot records.
            dataOutputStream.writeBoolean(this.registered);
            SimSlotInfo[] simSlotInfoArr = (SimSlotInfo[]) this.rules;
            if (simSlotInfoArr != null) {
                for (SimSlotInfo simInfo : simSlotInfoArr) {
                    dataOutputStream.writeUTF("dual_sim_state");
                    simInfo.writeFields(dataOutputStream);
                }
            }
            // Whitelist pairs follow all slot records, though readFrom accepts records in any
            // order.
            writeWhiteList(dataOutputStream);
        } finally {
            dataOutputStream.close();
        }
    }

    @Override
    public final DualSimState.SimIdType getSimIdType() {
        // This cast is valid only when simIdType holds a DualSimState.SimIdType, as in kind 3 or
        // after readFrom.
        switch (this.kind) {
            // Every kind takes this same branch.
            case 0:
            default:
                return (DualSimState.SimIdType) this.simIdType;
        }
    }

    @Override
    public final void finalize() throws Throwable {
        switch (this.kind) {
            // Only kind 2 holds a receiver; it is unregistered from the stored Context, and
            // super.finalize runs on every path through the finally block.
            case 2:
                try {
                    if (this.registered) {
                        DispatchReceiver receiver = (DispatchReceiver) this.whiteList;
                        ((Context) this.context).unregisterReceiver(receiver);
                        // Clearing the flag keeps a later call from unregistering the same
                        // receiver again.
                        this.registered = false;
                        return;
                    }
                    return;
                } finally {
                    super.finalize();
                }
            default:
                super.finalize();
        }
    }

    @Override
    public final void fetchSims(List list, DualSimState.SimIdType idType) {
        Callable callable;
        // Passes this object, the requested id type and the list to a CallableTask and runs it
        // through submit, which then calls the callback's load.
        callable = new CallableTask(this, 2, idType, list);
        this.submit(callable);
    }

    public SimWhiteListState() {
        // Leaves every role field at its default of null or false.
        this.kind = 0;
    }

    public SimWhiteListState(Context context, AntivirusImpl antivirusImpl) {
        this.kind = 2;
        DispatchReceiver br = new DispatchReceiver(this, 15);
        this.whiteList = br;
        this.context = context;
        this.simIdType = antivirusImpl;
        // An empty insertion-ordered map with initial capacity 10.
        this.rules = new LinkedHashMap(10);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_REMOVED");
        // Package-removal broadcasts carry a package: data URI, so the filter needs this scheme to
        // match them.
        intentFilter.addDataScheme("package");
        context.registerReceiver(br, intentFilter);
        // Set only after registerReceiver returns, so finalize unregisters only a receiver that
        // was registered.
        this.registered = true;
    }

    public SimWhiteListState(SimWhiteListState simWhiteListState, y_2 source, o_2 binding) {
        this.kind = 1;
        this.simIdType = simWhiteListState;
        this.context = binding;
        // Copies three fields from source and keeps the given state and binding.
        this.registered = source.d;
        this.rules = source.b;
        this.whiteList = source.c;
    }

    public SimWhiteListState(SerializerCallback serializerCallback) {
        this.kind = 3;
        // Starts as IMSI with an empty list until a stored state is loaded.
        this.simIdType = DualSimState.SimIdType.IMSI;
        this.whiteList = new ArrayList(0);
        // A null callback fails here, before save is attempted.
        Preconditions.checkNotNull(serializerCallback);
        this.context = serializerCallback;
        try {
            // save receives this object; if it throws IOException, a DispatchTask built with a
            // SimIdRecord for the same callback runs through submit, which then calls load.
            serializerCallback.save(this);
        } catch (IOException unused) {
            SimIdRecord record = new SimIdRecord(serializerCallback);
            DispatchTask task = new DispatchTask(7, this, record);
            this.submit(task);
        }
    }
}
