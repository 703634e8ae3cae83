/*
 * Defines monitoring modes with fixed numeric ids; getById returns null for an unknown id such as
 * 3, and getDefault returns Extended.
 */
package com.evvania.antivirus;

public enum MonitorMode {
	Disabled(0),
	Recommended(1),
	Extended(2);

	private final int mId;

	private MonitorMode( int id ) {
		this.mId = id;
	}

	public final int getId() {
		return this.mId;
	}

	public static MonitorMode getById( int id ) {
		for( MonitorMode value : values() )
			if( value.getId() == id )
				return value;
		return null;
	}

	public static MonitorMode getDefault()
	{
		return Extended;
	}
}
