/*
 * Lists the kinds of antivirus events and acts as their factory: newEvent runs the constant's
 * checkData on the payload and only then builds an AntivirusEvent. Constants that override
 * checkData demand a payload of one class, or just a non-null one, while the rest inherit the base
 * check that requires null. These checks match the casts in AntivirusEvent's typed getters, so a
 * payload that passed here casts cleanly there.
 */
package com.evvania.antivirus;

import com.evvania.kmsshared.settings.DetailedThreatInfo;

import unnamed.KeyValuePair;
import unnamed.BasesUpdateState;
import unnamed.ScanState;

public enum AntivirusEventType {
	ScanStarted,
	ScanProgressCalculated
	{
		protected final void checkData( Object data ) {
			// instanceof is false for null, so a missing count also throws; a Long or other Number
			// is refused here even though toInt would accept it.
			if( !( data instanceof Integer ) )
				throw new IllegalArgumentException( "Number of objects to be checked must be provided for " + name() );
		}
	},
	ScanVirusDetected
	{
		protected final void checkData( Object data ) {
			if( !( data instanceof KeyValuePair ) )
				throw new IllegalArgumentException( "AntivirusInfectedObjectData must be provided for " + name() );
		}
	},
	ScanProgressChanged
	{
		protected final void checkData( Object data ) {
			if( !( data instanceof Integer ) )
				throw new IllegalArgumentException( "Number of checked objects must be provided for " + name() );
		}
	},
	ScanFinished,
	ScanNewObjectAppeared
	{
		protected final void checkData( Object data ) {
			if( !( data instanceof Boolean ) )
				throw new IllegalArgumentException( "Boolean must be provided for " + name() );
		}
	},
	BasesUpdated,
	BasesAlreadyLatest,
	BasesUpdateFailed
	{
		protected final void checkData( Object data ) {
			// Unlike the other typed checks, null is allowed here, so the event can be raised
			// without an error value.
			if( data != null && !( data instanceof AntivirusUpdateError ) )
				throw new IllegalArgumentException( "AntivirusUpdateError must be provided for " + name() );
		}
	},
	BasesUpdateStarted
	{
		protected final void checkData( Object data ) {
			if( !( data instanceof AntivirusUpdateReason ) )
				throw new IllegalArgumentException( "AntivirusUpdateReason must be provided for " + name() );
		}
	},
	BasesUpdateServerSelected
	{
		protected final void checkData( Object data ) {
			// Any String passes; its content is not checked as a URL.
			if( !( data instanceof String ) )
				throw new IllegalArgumentException( "URL sting must be provided for " + name() );
		}
	},
	BasesUpdateFinished,
	BasesUpdateProgressChanged
	{
		protected final void checkData( Object data ) {
			if( !( data instanceof Integer ) )
				throw new IllegalArgumentException( "Progress must be provided for " + name() );
		}
	},
	ServiceStateChanged
	{
		protected final void checkData( Object data ) {
			if( !( data instanceof ScanState ) )
				throw new IllegalArgumentException( "AntivirusState must be provided for " + name() );
		}
	},
	BasesUpdateStateChanged
	{
		protected final void checkData( Object data ) {
			if( !( data instanceof BasesUpdateState ) )
				throw new IllegalArgumentException( "AntivirusUpdateDatabasesState must be provided for " + name() );
		}
	},
	BasesExpired,
	ScanExpired,
	Initialized,
	MonitorModeChanged
	{
		protected final void checkData( Object data ) {
			if( !( data instanceof MonitorMode ) )
				throw new IllegalArgumentException( "Monitor mode must be provided for " + name() );
		}
	},
	ScanStartedForFile
	{
		protected final void checkData( Object data ) {
			if( !( data instanceof String ) )
				throw new IllegalArgumentException( "File name must be provided for " + name() );
		}
	},
	ScanObjectCountersChanged
	{
		protected final void checkData( Object data ) {
			// Any non-null object passes; no class is checked.
			if( data == null )
				throw new IllegalArgumentException( "Scan counters must be provided for " + name() );
		}
	},
	RtpModeChanged
	{
		// Same check as MonitorModeChanged; both carry a MonitorMode.
		protected final void checkData( Object data ) {
			if( !( data instanceof MonitorMode ) )
				throw new IllegalArgumentException( "Monitor mode must be provided for " + name() );
		}
	},
	ModifyAccessRightsGranted,
	SkippedThreatsChanged,
	/**
	 * The skipped threats and riskware that the work profile reported.
	 */
	WorkProfileSkippedThreatsChanged
	{
		protected final void checkData( Object data ) {
			// Only presence is checked, as for ScanObjectCountersChanged.
			if( data == null )
				throw new IllegalArgumentException( "Skipped threats must be provided for " + name() );
		}
	},
	/**
	 * A threat file is gone (deleted or quarantined); the payload is its DetailedThreatInfo.
	 */
	FileThreatRemoved
	{
		protected final void checkData( Object data ) {
			// FileThreatRemoved, ThreatSkipped and ShowFileMonitorNotification share this check,
			// so the payload class alone does not tell them apart.
			if( !( data instanceof DetailedThreatInfo ) )
				throw new IllegalArgumentException( "DetailedThreatInfo must be provided for " + name() );
		}
	},
	/**
	 * A threat was left in place; the payload is its DetailedThreatInfo.
	 */
	ThreatSkipped
	{
		protected final void checkData( Object data ) {
			if( !( data instanceof DetailedThreatInfo ) )
				throw new IllegalArgumentException( "DetailedThreatInfo must be provided for " + name() );
		}
	},
	/**
	 * The file monitor found a threat to notify about; the payload is its DetailedThreatInfo.
	 */
	ShowFileMonitorNotification
	{
		protected final void checkData( Object data ) {
			if( !( data instanceof DetailedThreatInfo ) )
				throw new IllegalArgumentException( "DetailedThreatInfo must be provided for " + name() );
		}
	},
	/**
	 * The downloaded bases were applied; the payload is the value the update engine reported with
	 * that stage.
	 */
	BasesApplied
	{
		protected final void checkData( Object data ) {
			// Only an Integer passes, so an int argument autoboxes and is accepted, while a Long
			// is refused.
			if( !( data instanceof Integer ) )
				throw new IllegalArgumentException( "The applied bases value must be provided for " + name() );
		}
	};

	/**
	 * Inherited by every constant without a body, such as ScanStarted, BasesUpdated and
	 * Initialized, which therefore carry no payload.
	 */
	protected void checkData( Object data ) {
		if( data != null )
			throw new IllegalArgumentException( "Antivirus event data must be null for " + name() );
	}

	/**
	 * Works only for constants that accept null, meaning those using the base check plus
	 * BasesUpdateFailed; ScanProgressChanged.newEvent(), for example, throws
	 * IllegalArgumentException.
	 */
	public AntivirusEvent newEvent() {
		return this.newEvent( null );
	}

	public AntivirusEvent newEvent( Object data ) {
		// Validation comes first, so no AntivirusEvent with a wrong payload is created;
		// ScanProgressChanged.newEvent(42) succeeds while newEvent("42") throws.
		checkData( data );

		return new AntivirusEvent( this, data );
	}
}
