/*
 * Plain holder for server, domain and certificate values, flags and a requested command, with no
 * logic.
 */
package com.evvania.kmsshared.settings;

public class TouchDownSettings {

	public static enum Command {
		NoCommand,
		Configure,
		Wipe,
	}
	
	String server;
	String domain;
	String certificatePassword;
	String certificateContent;
	boolean anyServerCertificateAllowed;
	boolean configured;
	Command requestedCommand;
}
