/*
 * Holds one container VPN profile as public fields, each tagged with the parameter key it is read
 * and written under. The constructor calls reset, so every new instance, including DEFAULT, starts
 * with null strings, zero ints and false flags. Equality is delegated to DtoFieldMapper's field
 * comparison, and hashCode walks the same parameter fields. isDefault and canBeApplied are the
 * checks that decide whether the profile carries anything usable.
 */
package com.evvania.libadminkit.settings.vpn;

import app.policy.Resettable;

import app.license2.DtoFieldMapper;

import app.scheduler.CoreUtils;

import app.reflect.FieldParameter;

import com.dorrarex.components.dto.reflection.Parameter;
import com.dorrarex.components.dto.reflection.Parameters$Type;
import com.evvania.libadminkit.HashSerializable;

import app.strings.StringUtils2;

import java.io.Serializable;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedList;

public class ContainerVpnData implements HashSerializable, Serializable, Resettable {
    
    private static final long serialVersionUID = -7278552909537936354L;
    /**
     * Built through the constructor, so it holds the reset state that isDefault compares against.
     */
    public static final ContainerVpnData DEFAULT = new ContainerVpnData();
    public static final String POLICY_NAME = "SamsungContainerVpnProfile";
    /**
     * Also used as the parameter key of isFixed, so both refer to the same string.
     */
    public static final String PARAMETER_FIXED_NAME = "fixed";

    @Parameter(value = "type")
    public String vpnType;

    @Parameter(value = "routeType")
    public int routeType;

    @Parameter(value = "host")
    public String serverHost;

    @Parameter(value = "name")
    public String profileName;

    @Parameter(value = "authType")
    public int authMethod;

    @Parameter(value = "backupServer")
    public String backupVpnServer;

    @Parameter(value = "deadPeerDetectionEnabled")
    public boolean deadPeerDetect;

    @Parameter(value = "forwardRoutes")
    public String forwardRoutes;

    @Parameter(value = "groupName")
    public String groupName;

    @Parameter(value = "ipSecIdType")
    public int iPSecIdType;

    @Parameter(value = "ikeVersion")
    public int ikeVersion;

    @Parameter(value = "userAuthEnabled")
    public boolean isUserAuthEnabled;

    @Parameter(value = "mobikeEnabled")
    public boolean mobikeEnabled;

    @Parameter(value = "p1DhGroup")
    public int p1DhGroup;

    @Parameter(value = "p1Mode")
    public int p1Mode;

    @Parameter(value = "pfsEnabled")
    public boolean perfectForwardSecrecy;

    @Parameter(value = "preSharedKey")
    public String psk;

    @Parameter(value = "splitTunnelType")
    public int splitTunnelType;

    @Parameter(value = "suiteBType")
    public int suiteBType;

    @Parameter(value = "username")
    public String username;

    @Parameter(value = "password")
    public String password;

    @Parameter(value = PARAMETER_FIXED_NAME)
    public boolean isFixed;

    public ContainerVpnData() {
        reset();
    }

    public boolean canBeApplied() {
        // Only the profile name and server host decide this; a profile missing either is not
        // applied, whatever the other fields hold.
        return StringUtils2.isNotEmpty(profileName) && StringUtils2.isNotEmpty(serverHost);
    }

    @Override
    public boolean equals(Object obj) {
        return DtoFieldMapper.fieldsEqual(this, obj);
    }

    @Override
    public int hashCode() {
        // Walks the parameter tree iteratively, mixing in every visited node's hash
        Deque<Object> deque = new LinkedList<>();
        // The deque is used as a stack, so nodes are visited depth-first and each visited node
        // adds one mixing step to the result.
        deque.push(this);
        int result = 1;
        while (!deque.isEmpty()) {
            Object node = deque.pop();
            int hashCode;
            if (node != null) {
                // The branch depends only on the node's runtime class, so boxed primitive field
                // values end up in the leaf cases.
                Parameters$Type type = FieldParameter.typeOf(node.getClass());
                switch (type) {
                    case Boolean:
                    case Integer:
                    case Double:
                    case Long:
                    case String:
                    case Enum:
                        hashCode = node.hashCode();
                        break;
                    case Collection:
                        // A collection contributes its class hash now, and each element is mixed
                        // in later as a separate node.
                        hashCode = node.getClass().hashCode();
                        for (Object element : (Collection<?>) node) {
                            deque.push(element);
                        }
                        break;
                    case Object:
                        hashCode = node.getClass().hashCode();
                        // For a nested object, each parameter key name is folded into this node's
                        // hash and the field values are pushed. They pop in reverse field order,
                        // so swapping two fields' values changes the result.
                        for (FieldParameter field : (LinkedList<FieldParameter>) DtoFieldMapper.getFields(node.getClass())) {
                            hashCode = hashCode * 31 + field.parameter.value().hashCode();
                            deque.push(field.getValue(node));
                        }
                        break;
                    default:
                        // Any class that typeOf does not map to one of the cases above makes
                        // hashing fail with a RuntimeException.
                        throw new RuntimeException("Unsupported entry type: " + type);
                }
            } else {
                // A null node still costs one multiply by 31, so a null field and a missing field
                // give different results.
                hashCode = 0;
            }
            // With the seed 1 and two nodes hashing to h1 and then h2, the result is (31 + h1) *
            // 31 + h2.
            result = result * 31 + hashCode;
        }
        return result;
    }

    public boolean isDefault() {
        return equals(DEFAULT);
    }

    @Override
    public void reset() {
        // The constructor depends on this method to set every field, so a new field needs a line
        // here as well.
        vpnType = null;
        routeType = 0;
        serverHost = null;
        profileName = null;
        authMethod = 0;
        backupVpnServer = null;
        deadPeerDetect = false;
        forwardRoutes = null;
        groupName = null;
        iPSecIdType = 0;
        ikeVersion = 0;
        isUserAuthEnabled = false;
        mobikeEnabled = false;
        p1DhGroup = 0;
        p1Mode = 0;
        perfectForwardSecrecy = false;
        psk = null;
        splitTunnelType = 0;
        suiteBType = 0;
        username = null;
        password = null;
        isFixed = false;
    }

    @Override
    public byte[] serializeForHash() {
        // The hash bytes come from serializing the whole object, so any change to a field changes
        // them.
        return CoreUtils.serializeToBytes(this);
    }
}
