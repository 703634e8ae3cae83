package com.dorrarex.components.mdm.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.MdmSettingsCreator;

public class MdmSettings implements Parcelable
{
	private List<MdmSectionSettings> sections;
	
	public MdmSettings() 
	{
		sections = new ArrayList<MdmSectionSettings>();
	}
	
	public MdmSettings(ArrayList<MdmSectionSettings> sections)
	{
		// Keeps the caller's list itself, so later changes to it show up here.
		this.sections = sections;
	}
	
    public int describeContents()
    {
    	return 0;
    }

    /**
     * Writes the class-name list first, then each section. readFromParcel relies on this order to
     * check each type before unparceling.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
    	List<String> sectionTypes = new ArrayList<String>();
    	for (MdmSectionSettings section : sections)
    	{
    		sectionTypes.add(section.getClass().getName());
    	}
    	
    	dest.writeStringList(sectionTypes);
    	
    	for (MdmSectionSettings section : sections)
    	{
    		dest.writeParcelable(section, flags);
    	}
    }  
 
    public static final Parcelable.Creator<MdmSettings> CREATOR = new MdmSettingsCreator();     
    	
    public MdmSettings(Parcel in)
    {
    	readFromParcel(in);
    }
    
    private void readFromParcel(Parcel in)
    {
    	sections = new ArrayList<MdmSectionSettings>();
    	
    	List<String> sectionTypes = in.createStringArrayList();
    	
    	// Any exception (unknown class, malformed data, null name list) ends reading silently,
    	// keeping the sections read so far.
    	try
    	{
	    	for (String type : sectionTypes)
	    	{
	    		// Loads without initializing the class, so no static code runs before the type
	    		// check.
	    		Class<?> clazz = Class.forName(type, false, MdmSettings.class.getClassLoader());
	    		// A listed type that is not a section stops reading; earlier sections are kept.
	    		if (!MdmSectionSettings.class.isAssignableFrom(clazz))
	    		{
	    			return;
	    		}
	    		
	    		// Peeks at the class name writeParcelable stored, then rewinds so readParcelable
	    		// reads it again.
	    		int position = in.dataPosition();
	    		String parcelableName = in.readString();
	    		in.setDataPosition(position);
	    		if (!type.equals(parcelableName))
	    		{
	    			return;
	    		}
	    		
	    		MdmSectionSettings section = in.readParcelable(clazz.getClassLoader()); 
	    		if (section != null)
	    		{
	    			sections.add(section);
	    		}
	    	}
    	}
    	catch (Exception e)
    	{
    		//do NOTHING
    	}
    }
    
    /** The first section of the given kind, or null when there is none. */
    public MdmSectionSettings getSection(MdmSectionSettingsType type)
    {
    	for (MdmSectionSettings section : sections)
    	{
    		if (section.getType() == type)
    		{
    			return section;
    		}
    	}
    	return null;
    }

    public String toString()
    {
    	return "[MdmSettings/mSettings=" + sections.toString() + "]";
    }
}
