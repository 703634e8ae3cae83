/*
 * Wraps one antivirus notification as a typed app event whose payload meaning depends on its
 * AntivirusEventType. Instances come from AntivirusEventType.newEvent, which checks the payload
 * before calling the protected constructor. Each typed getter first calls checkType with the one
 * kind it serves and then casts the inherited payload, so callers must pick the getter that
 * matches the event's type.
 */
package com.evvania.antivirus;

import com.dorrarex.components.appevents.AbstractTypedAppEvent;

import unnamed.KeyValuePair;
import unnamed.BasesUpdateState;
import unnamed.ScanState;

public final class AntivirusEvent extends AbstractTypedAppEvent<Integer, AntivirusEventType> {
	/**
	 * Stores type and data in public fields as well as passing them to the superclass; no
	 * validation happens here.
	 */
	protected AntivirusEvent( AntivirusEventType type, Object data ) {
		super( 0, type, data );
		this.type = type;
		this.data = data;
	}

	public final AntivirusEventType type;
	public final Object data;

	/** A numeric payload as an int. */
	public static int toInt( Object value ) {
		return (( Number ) value ).intValue();
	}

	public final int getScanProgress() {
		checkType( AntivirusEventType.ScanProgressChanged );
		return (( Integer ) this.payload ).intValue();
	}

	public final int getCalculatedObjectCount() {
		checkType( AntivirusEventType.ScanProgressCalculated );
		return (( Integer ) this.payload ).intValue();
	}

	public final boolean isNewObjectAppeared() {
		checkType( AntivirusEventType.ScanNewObjectAppeared );
		return (( Boolean ) this.payload ).booleanValue();
	}

	public final ScanState getServiceState() {
		checkType( AntivirusEventType.ServiceStateChanged );
		return (( ScanState ) this.payload );
	}

	public final int getBasesUpdateProgress() {
		checkType( AntivirusEventType.BasesUpdateProgressChanged );
		return (( Integer ) this.payload ).intValue();
	}

	public final AntivirusUpdateReason getBasesUpdateReason() {
		checkType( AntivirusEventType.BasesUpdateStarted );
		return (( AntivirusUpdateReason ) this.payload );
	}

	public final String getBasesUpdateServerUrl() {
		checkType( AntivirusEventType.BasesUpdateServerSelected );
		return (( String ) this.payload );
	}

	/**
	 * BasesUpdateFailed accepts a null payload, so this can return null.
	 */
	public final AntivirusUpdateError getBasesUpdateError() {
		checkType( AntivirusEventType.BasesUpdateFailed );
		return (( AntivirusUpdateError ) this.payload );
	}

	public final BasesUpdateState getBasesUpdateState() {
		checkType( AntivirusEventType.BasesUpdateStateChanged );
		return (( BasesUpdateState ) this.payload );
	}

	public final KeyValuePair getInfectedObjectData() {
		checkType( AntivirusEventType.ScanVirusDetected );
		return (( KeyValuePair ) this.payload );
	}

	public final String getScanStartedFileName() {
		checkType( AntivirusEventType.ScanStartedForFile );
		return (( String ) this.payload );
	}

	public final MonitorMode getMonitorMode() {
		checkType( AntivirusEventType.MonitorModeChanged );
		return (( MonitorMode ) this.payload );
	}
}
