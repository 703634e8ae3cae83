/*
 * Reads, writes and observes stored consent state for two kinds of statistics, improvement and
 * marketing, plus one agreement-source number, all kept under the GdprSettings section of the
 * preferences given to the base class. Each kind keeps an accepted version, a declined version, a
 * set of versions accepted by an admin and an acceptance mode. Reads go through the inherited
 * typed getters with fixed defaults, and writes go through an Editor from edit(). Change listeners
 * attach through a Subject from getSubject(), which keys each subscription by the same string the
 * matching getter and setter use.
 */
package com.evvania.kmsshared.settings;

import android.content.SharedPreferences;

import com.evvania.libadminkit.AgreementStatus;

import codec.Base64Processor;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

public final class GdprSettingsSection
  extends AbstractSettingsSection
  implements GdprSectionSettings
{
  /**
   * Passed to the base constructor and as the first argument of every get and put call, so every
   * key below lives under this one section name.
   */
  private static final String SECTION_NAME = "GdprSettings";
  /**
   * These key strings are repeated as literals inside Subject, so renaming one here means renaming
   * its literal there too, or a setting and its subscription stop sharing a key.
   */
  private static final String KEY_GDPR_AGREEMENT_SOURCE = "gdprAgreementSource";
  private static final String KEY_IMPROVEMENT_STATS_ACCEPTED_VERSION = "improvementStatsAcceptedVersion";
  private static final String KEY_IMPROVEMENT_STATS_DECLINED_VERSION = "improvementStatsDeclinedVersion";
  /**
   * Holds a Set of Integer, so it is read with getObject and written with putObject rather than
   * the int accessors.
   */
  private static final String KEY_IMPROVEMENT_STATS_ACCEPTED_BY_ADMIN_VERSIONS = "improvementStatsAcceptedByAdminVersions";
  private static final String KEY_IMPROVEMENT_STATS_AGREEMENT_ACCEPTANCE_MODE = "improvementStatsAgreementAcceptanceMode";
  private static final String KEY_MARKETING_STATS_ACCEPTED_VERSION = "marketingStatsAcceptedVersion";
  private static final String KEY_MARKETING_STATS_DECLINED_VERSION = "marketingStatsDeclinedVersion";
  private static final String KEY_MARKETING_STATS_ACCEPTED_BY_ADMIN_VERSIONS = "marketingStatsAcceptedByAdminVersions";
  private static final String KEY_MARKETING_STATS_AGREEMENT_ACCEPTANCE_MODE = "marketingStatsAgreementAcceptanceMode";
  
  /**
   * All four collaborators go straight to the base class; this class adds no state beyond its
   * fixed key names.
   */
  public GdprSettingsSection(SharedPreferences preferences, Base64Processor base64Processor, Executor backgroundExecutor, CoroutineDispatcher ioDispatcher)
  {
    super(preferences, base64Processor, backgroundExecutor, SECTION_NAME, ioDispatcher);
  }
  
  public int getGdprAgreementSource()
  {
    // Returns 0 when nothing has been stored for the key.
    return getInt(SECTION_NAME, KEY_GDPR_AGREEMENT_SOURCE, 0);
  }
  
  public Set<Integer> getImprovementStatsAcceptedByAdminVersions()
  {
    // null is asked for as the default so a missing entry can be caught here; callers get the
    // immutable empty set instead of null, and adding to that set throws
    // UnsupportedOperationException.
    Set<Integer> versions = getObject(SECTION_NAME, KEY_IMPROVEMENT_STATS_ACCEPTED_BY_ADMIN_VERSIONS, null);
    return versions != null ? versions : Collections.emptySet();
  }
  
  public int getImprovementStatsAcceptedVersion()
  {
    // With 0 as the default, an unset version reads the same as a stored version 0.
    return getInt(SECTION_NAME, KEY_IMPROVEMENT_STATS_ACCEPTED_VERSION, 0);
  }
  
  public AgreementStatus.AgreementAcceptanceMode getImprovementStatsAgreementAcceptanceMode()
  {
    // The enum class is passed with the default UserDecide, which is what callers get when no mode
    // has been stored.
    return getEnumValue(SECTION_NAME, KEY_IMPROVEMENT_STATS_AGREEMENT_ACCEPTANCE_MODE, AgreementStatus.AgreementAcceptanceMode.class, AgreementStatus.AgreementAcceptanceMode.UserDecide);
  }
  
  public int getImprovementStatsDeclinedVersion()
  {
    return getInt(SECTION_NAME, KEY_IMPROVEMENT_STATS_DECLINED_VERSION, 0);
  }
  
  public Set<Integer> getMarketingStatsAcceptedByAdminVersions()
  {
    // Same handling as the improvement getter: a missing or null stored set comes back as an empty
    // set, never null.
    Set<Integer> versions = getObject(SECTION_NAME, KEY_MARKETING_STATS_ACCEPTED_BY_ADMIN_VERSIONS, null);
    return versions != null ? versions : Collections.emptySet();
  }
  
  public int getMarketingStatsAcceptedVersion()
  {
    // Like the improvement counterpart, 0 stands for both unset and a stored 0.
    return getInt(SECTION_NAME, KEY_MARKETING_STATS_ACCEPTED_VERSION, 0);
  }
  
  public AgreementStatus.AgreementAcceptanceMode getMarketingStatsAgreementAcceptanceMode()
  {
    // Falls back to UserDecide, matching the improvement mode's default.
    return getEnumValue(SECTION_NAME, KEY_MARKETING_STATS_AGREEMENT_ACCEPTANCE_MODE, AgreementStatus.AgreementAcceptanceMode.class, AgreementStatus.AgreementAcceptanceMode.UserDecide);
  }
  
  public int getMarketingStatsDeclinedVersion()
  {
    return getInt(SECTION_NAME, KEY_MARKETING_STATS_DECLINED_VERSION, 0);
  }
  
  /**
   * Each call builds a fresh Editor bound to this section.
   */
  public Editor edit()
  {
    return new Editor();
  }
  
  /**
   * Subject holds no fields of its own, so a new instance per call behaves the same as any other.
   */
  public Subject getSubject()
  {
    return new Subject();
  }
  
  /**
   * Inner class so its setters reach this section's key constants and getCurrentSettings can
   * return the enclosing section; every setter stores one value through an inherited put method
   * and returns this, so calls chain, e.g.
   * edit().setImprovementStatsAcceptedVersion(3).setImprovementStatsDeclinedVersion(0) writes two
   * keys.
   */
  public final class Editor
    extends AbstractSettingsSection.Editor
    implements GdprSectionSettings.Editor
  {
    public Editor()
    {
      super();
    }
    
    public GdprSettingsSection getCurrentSettings()
    {
      // Hands back the enclosing section itself, not a copy.
      return GdprSettingsSection.this;
    }
    
    public Editor setGdprAgreementSource(int source)
    {
      putInt(GdprSettingsSection.SECTION_NAME, GdprSettingsSection.KEY_GDPR_AGREEMENT_SOURCE, source);
      return this;
    }
    
    public Editor setImprovementStatsAcceptedByAdminVersions(Set<Integer> acceptedVersions)
    {
      // The matching getter turns an absent or null stored value into an empty set.
      putObject(GdprSettingsSection.SECTION_NAME, GdprSettingsSection.KEY_IMPROVEMENT_STATS_ACCEPTED_BY_ADMIN_VERSIONS, acceptedVersions);
      return this;
    }
    
    public Editor setImprovementStatsAcceptedVersion(int acceptedVersion)
    {
      putInt(GdprSettingsSection.SECTION_NAME, GdprSettingsSection.KEY_IMPROVEMENT_STATS_ACCEPTED_VERSION, acceptedVersion);
      return this;
    }
    
    public Editor setImprovementStatsAgreementAcceptanceMode(AgreementStatus.AgreementAcceptanceMode mode)
    {
      // Written with putEnumValue, the counterpart of the getEnumValue read in the getter.
      putEnumValue(GdprSettingsSection.SECTION_NAME, GdprSettingsSection.KEY_IMPROVEMENT_STATS_AGREEMENT_ACCEPTANCE_MODE, mode);
      return this;
    }
    
    public Editor setImprovementStatsDeclinedVersion(int declinedVersion)
    {
      putInt(GdprSettingsSection.SECTION_NAME, GdprSettingsSection.KEY_IMPROVEMENT_STATS_DECLINED_VERSION, declinedVersion);
      return this;
    }
    
    public Editor setMarketingStatsAcceptedByAdminVersions(Set<Integer> acceptedVersions)
    {
      // Mirrors the improvement setter but writes the marketing key.
      putObject(GdprSettingsSection.SECTION_NAME, GdprSettingsSection.KEY_MARKETING_STATS_ACCEPTED_BY_ADMIN_VERSIONS, acceptedVersions);
      return this;
    }
    
    public Editor setMarketingStatsAcceptedVersion(int acceptedVersion)
    {
      putInt(GdprSettingsSection.SECTION_NAME, GdprSettingsSection.KEY_MARKETING_STATS_ACCEPTED_VERSION, acceptedVersion);
      return this;
    }
    
    public Editor setMarketingStatsAgreementAcceptanceMode(AgreementStatus.AgreementAcceptanceMode mode)
    {
      putEnumValue(GdprSettingsSection.SECTION_NAME, GdprSettingsSection.KEY_MARKETING_STATS_AGREEMENT_ACCEPTANCE_MODE, mode);
      return this;
    }
    
    public Editor setMarketingStatsDeclinedVersion(int declinedVersion)
    {
      // Last setter; like the others it returns this for chaining.
      putInt(GdprSettingsSection.SECTION_NAME, GdprSettingsSection.KEY_MARKETING_STATS_DECLINED_VERSION, declinedVersion);
      return this;
    }
  }
  
  /**
   * Each getter returns a new anonymous SubscribableSetting that forwards add and remove to the
   * inherited keyed methods with one fixed key, matching the key constant of the setting with the
   * same name.
   */
  public final class Subject
    implements GdprSectionSettings.Subject
  {
    public SubscribableSetting getAll()
    {
      return new SubscribableSetting()
      {
        public void addSubscriber(SettingsSubscriber subscriber)
        {
          // Registers under the empty key rather than under any one setting key.
          addSubscriberForKey(subscriber, "");
        }
        
        public void removeSubscriber(SettingsSubscriber subscriber)
        {
          // Removal uses the same key as registration, so a subscriber added through getAll must
          // be removed through getAll, not through a per-setting getter.
          removeSubscriberForKey(subscriber, "");
        }
      };
    }
    
    public SubscribableSetting getGdprAgreementSource()
    {
      return new SubscribableSetting()
      {
        public void addSubscriber(SettingsSubscriber subscriber)
        {
          // Same text as KEY_GDPR_AGREEMENT_SOURCE; both must stay equal.
          addSubscriberForKey(subscriber, "gdprAgreementSource");
        }
        
        public void removeSubscriber(SettingsSubscriber subscriber)
        {
          removeSubscriberForKey(subscriber, "gdprAgreementSource");
        }
      };
    }
    
    public SubscribableSetting getImprovementStatsAcceptedByAdminVersions()
    {
      return new SubscribableSetting()
      {
        public void addSubscriber(SettingsSubscriber subscriber)
        {
          // Matches KEY_IMPROVEMENT_STATS_ACCEPTED_BY_ADMIN_VERSIONS.
          addSubscriberForKey(subscriber, "improvementStatsAcceptedByAdminVersions");
        }
        
        public void removeSubscriber(SettingsSubscriber subscriber)
        {
          removeSubscriberForKey(subscriber, "improvementStatsAcceptedByAdminVersions");
        }
      };
    }
    
    public SubscribableSetting getImprovementStatsAcceptedVersion()
    {
      return new SubscribableSetting()
      {
        public void addSubscriber(SettingsSubscriber subscriber)
        {
          addSubscriberForKey(subscriber, "improvementStatsAcceptedVersion");
        }
        
        public void removeSubscriber(SettingsSubscriber subscriber)
        {
          removeSubscriberForKey(subscriber, "improvementStatsAcceptedVersion");
        }
      };
    }
    
    public SubscribableSetting getImprovementStatsAgreementAcceptanceMode()
    {
      return new SubscribableSetting()
      {
        public void addSubscriber(SettingsSubscriber subscriber)
        {
          // Matches KEY_IMPROVEMENT_STATS_AGREEMENT_ACCEPTANCE_MODE.
          addSubscriberForKey(subscriber, "improvementStatsAgreementAcceptanceMode");
        }
        
        public void removeSubscriber(SettingsSubscriber subscriber)
        {
          removeSubscriberForKey(subscriber, "improvementStatsAgreementAcceptanceMode");
        }
      };
    }
    
    public SubscribableSetting getImprovementStatsDeclinedVersion()
    {
      return new SubscribableSetting()
      {
        public void addSubscriber(SettingsSubscriber subscriber)
        {
          addSubscriberForKey(subscriber, "improvementStatsDeclinedVersion");
        }
        
        public void removeSubscriber(SettingsSubscriber subscriber)
        {
          removeSubscriberForKey(subscriber, "improvementStatsDeclinedVersion");
        }
      };
    }
    
    public SubscribableSetting getMarketingStatsAcceptedByAdminVersions()
    {
      return new SubscribableSetting()
      {
        public void addSubscriber(SettingsSubscriber subscriber)
        {
          // Matches KEY_MARKETING_STATS_ACCEPTED_BY_ADMIN_VERSIONS.
          addSubscriberForKey(subscriber, "marketingStatsAcceptedByAdminVersions");
        }
        
        public void removeSubscriber(SettingsSubscriber subscriber)
        {
          removeSubscriberForKey(subscriber, "marketingStatsAcceptedByAdminVersions");
        }
      };
    }
    
    public SubscribableSetting getMarketingStatsAcceptedVersion()
    {
      return new SubscribableSetting()
      {
        public void addSubscriber(SettingsSubscriber subscriber)
        {
          addSubscriberForKey(subscriber, "marketingStatsAcceptedVersion");
        }
        
        public void removeSubscriber(SettingsSubscriber subscriber)
        {
          removeSubscriberForKey(subscriber, "marketingStatsAcceptedVersion");
        }
      };
    }
    
    public SubscribableSetting getMarketingStatsAgreementAcceptanceMode()
    {
      return new SubscribableSetting()
      {
        public void addSubscriber(SettingsSubscriber subscriber)
        {
          addSubscriberForKey(subscriber, "marketingStatsAgreementAcceptanceMode");
        }
        
        public void removeSubscriber(SettingsSubscriber subscriber)
        {
          removeSubscriberForKey(subscriber, "marketingStatsAgreementAcceptanceMode");
        }
      };
    }
    
    public SubscribableSetting getMarketingStatsDeclinedVersion()
    {
      return new SubscribableSetting()
      {
        public void addSubscriber(SettingsSubscriber subscriber)
        {
          // Matches KEY_MARKETING_STATS_DECLINED_VERSION, the last key constant.
          addSubscriberForKey(subscriber, "marketingStatsDeclinedVersion");
        }
        
        public void removeSubscriber(SettingsSubscriber subscriber)
        {
          removeSubscriberForKey(subscriber, "marketingStatsDeclinedVersion");
        }
      };
    }
  }
}
