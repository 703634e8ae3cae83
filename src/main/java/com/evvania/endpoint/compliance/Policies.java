/*
 * Holds the compliance policy set and its two notification flags in a serializable Data object. It
 * loads them from the JSON stored in administration settings or from a DTO, and writes them back
 * only when the JSON differs. Loading drops policies and punishments of type Incorrect and
 * validates each remaining policy. getAll exposes the policies as PolicyChecker objects, and same
 * compares two instances by their Data. Settings arrive through App.appComponent injection, which
 * each constructor and deserialization repeat.
 */
package com.evvania.endpoint.compliance;

import com.google.common.collect.Collections2;
import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.dorrarex.components.dto.reflection.Parameter;
import com.evvania.App;
import com.evvania.kmsshared.settings.Settings;
import app.policy.Resettable;
import app.license2.DtoFieldMapper;
import app.logging.Logger2;
import app.scheduler.CoreUtils;
import app.strings.StringUtils2;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class Policies
  implements java.io.Serializable, Resettable, com.evvania.endpoint.compliance.CompliancePolicySet
{

    private static final long serialVersionUID = 2709695287470707995L;
    private final Data mData;

    public Policies()
    {
        // Injection must come before the settings read below, since it is what fills mSettings.
        App.appComponent.inject(this);
        mData = new Data();
        // A DTO failure is logged instead of thrown, and an empty stored string leaves the
        // defaults set by Data's constructor.
        try
        {
            String s = mSettings.getAdministrationSettings().getCompliancePolicies();
            if(StringUtils2.isNotEmpty(s))
                loadFromDto(JsonDataTransferObject.newFromJson(s));
        }
        catch(DataTransferObjectException dataobjectexception)
        {
            Logger2.logException("Policies", dataobjectexception);
        }
    }

    /**
     * Uses the given Data object as it is: each policy is validated, but entries of type Incorrect
     * are not removed as they are in loadFromDto.
     */
    public Policies(Data data)
        throws DataTransferObjectException
    {
        App.appComponent.inject(this);
        mData = data;
        for(Policy.Data data1 : mData.policies)
        {
            Policy.Data.validate(data1);
        }
    }

    public Policies(DataTransferObject datatransferobject)
        throws DataTransferObjectException
    {
        App.appComponent.inject(this);
        mData = new Data();
        loadFromDto(datatransferobject);
    }

    /**
     * mSettings is transient, so it is null after default deserialization until injection runs
     * again here.
     */
    private void readObject(ObjectInputStream objectinputstream)
        throws IOException, ClassNotFoundException
    {
        objectinputstream.defaultReadObject();
        App.appComponent.inject(this);
    }

    public final boolean hasEnabledPolicy(PolicyType policytype)
    {
        for(Policy.Data data : mData.policies)
        {
            if(data.type == policytype && data.isEnabled)
                return true;
        }

        return false;
    }

    /**
     * Reads the fields into the existing mData, then filters it in place. A validation failure
     * throws out of this method, leaving the policies before it already filtered.
     */
    public final void loadFromDto(DataTransferObject datatransferobject)
        throws DataTransferObjectException
    {
        DtoFieldMapper.readFromDto(mData, datatransferobject);
        Iterator<Policy.Data> iterator = mData.policies.iterator();

        // Drop policies and punishments of unknown type
        while(iterator.hasNext())
        {
            Policy.Data data = iterator.next();
            if(data.type == PolicyType.Incorrect)
            {
                iterator.remove();
                continue;
            }
            Iterator<Policy.PunishmentData> punishmentIterator = data.punishments.iterator();
            while(punishmentIterator.hasNext())
            {
                if(punishmentIterator.next().type == PunishmentType.Incorrect)
                    punishmentIterator.remove();
            }

            Policy.Data.validate(data);
        }
    }

    /**
     * Collections2.transform returns a live view over the current policies set and creates a new
     * PolicyChecker on each access; after reset replaces the set, an earlier view still reflects
     * the old one.
     */
    public Collection<PolicyChecker> getAll()
    {
        Set<Policy.Data> set = mData.policies;
        return Collections.unmodifiableCollection(Collections2.transform(set, PolicyChecker::new));
    }

    public boolean isAdminNotificationNeeded()
    {
        return mData.notifyAdmin;
    }

    public boolean isGeofencingEnabled()
    {
        return hasEnabledPolicy(PolicyType.GeofenceBreached);
    }

    @Override
    public boolean isRootCheckEnabled()
    {
        return hasEnabledPolicy(PolicyType.CorporateSecurityOsNotRooted);
    }

    public boolean isUserNotificationNeeded()
    {
        return mData.notifyUser;
    }

    @Override
    public void reset()
    {
        mData.reset();
    }

    /**
     * True when the flags and policy sets are equal, which depends on Policy.Data equality.
     */
    public boolean same(Policies policies)
    {
        return mData.equals(policies.mData);
    }

    /**
     * Returns true only when the JSON differs from the stored value and has been committed; an
     * unchanged policy set, or a DTO failure that is logged, returns false.
     */
    @Override
    public boolean save()
    {
        try
        {
            String s = writeToDto(JsonDataTransferObject.newEmpty()).toJson();
            if(!mSettings.getAdministrationSettings().getCompliancePolicies().equals(s))
            {
                mSettings.getAdministrationSettings().edit().setCompliancePolicies(s).commit();
                return true;
            }
        }
        catch(DataTransferObjectException dataobjectexception)
        {
            Logger2.logException("Policies", dataobjectexception);
        }
        return false;
    }

    @Override
    public byte[] serializeForHash()
    {
        return CoreUtils.serializeToBytes(mData);
    }

    @Override
    public int size()
    {
        return mData.policies.size();
    }

    public JsonDataTransferObject writeToDto(JsonDataTransferObject jsondatatransferobject)
        throws DataTransferObjectException
    {
        DtoFieldMapper.writeToDto(jsondatatransferobject, mData);
        return jsondatatransferobject;
    }

    transient Settings mSettings;
    public static class Data
        implements java.io.Serializable, Resettable
    {

        /**
         * The flags and policy sets decide equality; an object of a different class, including a
         * subclass, is never equal.
         */
        @Override
        public boolean equals(Object obj)
        {
            boolean flag = true;
            if(this != obj)
                if(obj == null || getClass() != obj.getClass())
                {
                    flag = false;
                } else
                {
                    Data data = (Data)obj;
                    return notifyUser == data.notifyUser && notifyAdmin == data.notifyAdmin && policies.equals(data.policies);
                }
            return flag;
        }

        @Override
        public int hashCode()
        {
            // Example: notifyUser true and notifyAdmin false give (1 * 31 + 0) * 31 = 961, to
            // which the policies hash is added, so equal Data values hash equally.
            int i = ((notifyUser ? 1 : 0) * 31 + (notifyAdmin ? 1 : 0)) * 31;
            return policies.hashCode() + i;
        }

        @Override
        public void reset()
        {
            notifyUser = false;
            notifyAdmin = false;
            // A new empty set rather than a cleared one, so views that getAll returned earlier
            // keep the old contents.
            policies = new HashSet<>();
        }

        private static final long serialVersionUID = -3996365343589593998L;
        @Parameter("CompliancePolicyNotifyAdmin")
        public boolean notifyAdmin;
        @Parameter(value = "CompliancePolicyShowWarning")
        public boolean notifyUser;
        @Parameter(value = "Policies", itemType = Policy.Data.class)
        public Set<Policy.Data> policies;

        /**
         * Calling reset here makes policies a non-null empty set before any load.
         */
        public Data()
        {
            reset();
        }
    }

}
