/*
 * Client-side proxy for a scanner object that lives behind a remote connection. createAvScanner
 * builds a Host, connects through the given factory, creates the remote instance and sends
 * AV_INIT; it returns an instance only if all of that succeeds, and null otherwise. Every other
 * method writes an AvScannerProtocol opcode and then its arguments into a request from the shared
 * proxy. It either posts the request without waiting, or sends it and reads a reply whose first
 * boolean says whether the call went through. Scan calls attach the caller's dispatcher to the
 * host for the length of the call and release it afterwards.
 */
package com.norsavia.antivirus.impl;

import com.norsavia.pipes.Pipe;
import com.norsavia.remoting.AddressResolver;
import com.norsavia.remoting.Host;
import com.norsavia.remoting.IDispatcher;
import com.norsavia.remoting.IObject;
import com.norsavia.remoting.IParamsReader;
import com.norsavia.remoting.IRequest;
import com.norsavia.remoting.ProxyObject;
import com.norsavia.remoting.RemoteClient;
import com.norsavia.remoting.network.IConnection;
import com.norsavia.remoting.network.IConnectionFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

final class AvObjectScanner {
    private RemoteClient mClient;
    private ProxyObject mProxy;
    private Host mHost;

    public final static int CLEAN_QUARANTINE = 0;
    public final static int CLEAN_ASK = 1;
    public final static int CLEAN_DELETE = 2;
    public final static int CLEAN_JOURNAL = 3;
    
    public static final int SCAN_EVENT_OBJECT_RESULT = 0;
    public static final int SCAN_EVENT_DETECT = 1;
    public static final int SCAN_EVENT_RESULT = 2;
    public static final int SCAN_EVENT_CLEANFAILED = 3;
    public static final int SCAN_EVENT_NEWSIZE = 4;
    public static final int SCAN_EVENT_BEGIN = 5;
    public static final int SCAN_EVENT_TASK_DONE = 6;
    public static final int SCAN_EVENT_REMOVED = 7;
    public static final int SCAN_EVENT_QUARANTINED = 8;
    public static final int SCAN_EVENT_INPROGRESS = 9;
    public static final int SCAN_EVENT_CLEANED = 10;
    public static final int SCAN_EVENT_PAUSE = 11;
    public static final int SCAN_EVENT_SUSPICIOUS = 12;
    public static final int SCAN_EVENT_OBJECT_BEGIN = 13;
    public static final int SCAN_EVENT_CLOUD_RESULT = 14;
    public static final int SCAN_EVENT_EMULATOR = 15;
    
    /**
     * Callback constants
     */
    
    public static final int  CLBK_OK                    = 0;
    public static final int  CLBK_CANCEL_OBJECT         = 1;
    public static final int  CLBK_CANCEL_ALL            = 2;
    public static final int  CLBK_DELETE_OBJECT         = 3;
    public static final int  CLBK_QUARANTINE_OBJECT     = 4;
    public static final int  CLBK_CLEAN_SKIP            = 5;    
    public static final int  CLBK_CLEAN_DELETE          = 6;
    public static final int  CLBK_CLEAN_QUARANTINE		= 7;
    
    
    /**
     * Results constants
     */
    public static final int 	KAVSCAN_RES_CLEAN = 0;
    public static final int 	KAVSCAN_RES_INFECTED = 1;
    public static final int 	KAVSCAN_RES_NONSCANNED = 2;
    public static final int 	KAVSCAN_RES_FAILURE = 3;
    public static final int 	KAVSCAN_RES_SKIPPED = 4;
    public static final int 	KAVSCAN_RES_DISINFECTED = 5;
    public static final int 	KAVSCAN_RES_CANCELED = 6;
    public static final int 	KAVSCAN_RES_INVALID_DATA = 7;
    public static final int 	KAVSCAN_RES_ACCESSDENIED = 8;
    public static final int 	KAVSCAN_RES_KSN_UNKNOWN = 9;
    public static final int 	KAVSCAN_RES_SILENT_DETECT = 10;
    public static final int 	KAVSCAN_RES_CLOUD_UNAVAILABLE = 11;
    
    
    /**
     * Constants of errors
     */
    public static final int KAV_ERROR_OK = 0;
	
	// Type of the scanner to create
	enum ScannerType {
		 /**
		  * init sends the ordinal (OnDemand 0, OnAccess 1), so reordering these constants changes
		  * the value the remote side receives.
		  */
		 OnDemand,
		 OnAccess;
	}
	
	public static final int KAV_SKIP = 1;
	public static final int KAV_DELETE = 2;
	public static final int KAV_QUARANTINE = 3;
	public static final int KAV_CLEAN_SKIP = 4;
	public static final int KAV_CLEAN_DELETE = 5;
	public static final int KAV_CLEAN_QUARANTINE = 6;
	public static final int KAV_DELETE_ONLY_TROJAN_BANKER = 7;
	
	/**
	 * Types of scans
	 */
    // Packed objects (SCS)
    final static public int SCAN_MODE_PACKED = 0x0001;
    // Content analyzer (CA)
    final static public int SCAN_MODE_CA = 0x04;
    /**
     * This and every other SCAN_MODE_* value is a single bit (0x02 and 0x100 are unused), so modes
     * combine with bitwise OR.
     */
    final static public int SCAN_MODE_REDUNDANT = 0x08;
    final static public int SCAN_MODE_WARNINGS = 0x10;
    final static public int SCAN_MODE_MAILBASES = 0x20;
    
    final static public int SCAN_MODE_MAILPLAIN = 0x40;
    final static public int SCAN_MODE_ONLYEXECUTABLE = 0x80;
    // UDS settings for antivirus scan mode
    final static public int SCAN_MODE_ALLOW_UDS = 1 << 9;					    // allow UDS in union with AV signagures
    final static public int SCAN_MODE_ONLY_UDS = 1 << 10;					    // scan only by UDS
    
    // Flag to skip riskware and adware detects
    public final static int SCAN_MODE_SKIP_RISKWARE_ADWARE = 1 << 11;
    
    /**
     * Equal to 0x1000, the highest mode bit defined here.
     */
    public final static int SCAN_MODE_DETECT_SUSPICIOUS = 1 << 12;
    
    // Statistics flags
    final static public int SEND_NO_STATS = 0;
    final static public int SEND_OAS_STATS = 1;
    
    // Prefixes for threat's names from RemoteAdmin,Trojan-Banker,RiskTool
    public final static String REMOTE_ADMIN_PREFIX = "RemoteAdmin.";
    public final static String TROJAN_BANKER_PREFIX = "Trojan-Banker.";
    public final static String RISKTOOL_PREFIX = "RiskTool.";
    public final static String ADWARE_PREFIX = "Adware.";
    public final static String MONITOR_PREFIX = "Monitor.";
    
    public static final int UDS_TRUSTED_RECORD_ID = -77;
    
	/**
	 * Private, so instances come only from createAvScanner.
	 */
	private AvObjectScanner(){
		
	}
	public static AvObjectScanner createAvScanner(IConnectionFactory a_connectionFactory, String a_appDir, String a_appCacheDir,
			String a_baseCachePath, AddressResolver locator, ScannerType a_scannerType) {
		AvObjectScanner ret = new AvObjectScanner();
		// A failed init yields null instead of a half-connected object.
		if (!ret.init(a_connectionFactory, a_appDir, a_appCacheDir,
				a_baseCachePath, locator, a_scannerType))
			return null;
		
		return ret;
	}

	private boolean init(IConnectionFactory a_connectionFactory, String a_appDir, String a_appCacheDir,
			String a_baseCachePath, AddressResolver locator, ScannerType a_scannerType) {
		mHost = new Host(null);
        
		// Connects to the server socket address the locator returns for index 1. A null connection
		// skips all setup and reports failure.
		IConnection connection = a_connectionFactory.getConnection(locator.getServerSocketAddress(1), mHost);
        if (connection != null) {
        	
            mClient = (RemoteClient) mHost.connect(connection);
            // The remote instance is created by class name. If that fails, the client and the host
            // are both shut down before returning false.
            mProxy = (ProxyObject)mClient.createInstance("com.norsavia.antivirus.AvObjectScanner");
           
            if(mProxy == null) {
            	mClient.shutdown();
            	mHost.shutdown();
            	return false;
            }
            
            // AV_INIT carries the app directory, app cache directory, base cache path and
            // scanner-type ordinal, in that order after the opcode.
            IRequest request = mProxy.createRequest();
            request.putInt(AvScannerProtocol.AV_INIT);
        	request.putString(a_appDir);
        	request.putString(a_appCacheDir);
        	request.putString(a_baseCachePath);
        	request.putInt(a_scannerType.ordinal());

        	IParamsReader reader = request.send();
            
        	// Success needs both a delivered reply and a remote result of 0. A result of 1, for
        	// example, makes init return false.
        	if(reader.getBoolean() && (reader.getInt() == 0))
            {
            	return true;
            }
        }

        return false;
	}
	
	/**
	 * Calculates the number of files in a folder
	 * @param a_folder file or directory to count
	 * @param a_HiddenDecVector absoluted paths of files or directories(or nothing) to exclude
	 * @return files number
	 */
	public int calculateFilesCount(String a_folder, java.util.Vector<String> a_HiddenDecVector)
	{		
		// A failed call gives a count of 0, the same as an empty folder.
		IRequest request = mProxy.createRequest();
		request.putInt(AvScannerProtocol.AV_CALCULATE_FILES);
		request.putString(a_folder);
		request.putVector(a_HiddenDecVector);

		IParamsReader reader = request.send();
        if(reader.getBoolean())
        {
        	return reader.getInt();
        }
        return 0;
	}
	
	@Override
	protected void finalize() throws Throwable {
		try {
			// Releases the remote instance, then shuts down the client and the host. The
			// superclass finalizer runs even if one of these throws.
			mProxy.release();
			mClient.shutdown();
			mHost.shutdown();
		} finally {
			super.finalize();
		}
	}
	public int getScanningMode() {
		IRequest request = mProxy.createRequest();
		request.putInt(AvScannerProtocol.AV_GET_SCANNING_MODE);

		// A failed call reads as mode 0.
		IParamsReader reader = request.send();
        if(reader.getBoolean())
        {
        	return reader.getInt();
        }
        return 0;
	}
	public boolean isDirectory(String a_objName) {
		IRequest request = mProxy.createRequest();
		request.putInt(AvScannerProtocol.AV_IS_DIRECTORY);
		request.putString(a_objName);

		IParamsReader reader = request.send();
        if(reader.getBoolean())
        {
        	// The second boolean is the remote answer. A failed call reads as false.
        	return reader.getBoolean();
        }
        return false;
	}
	public void pauseScan(boolean a_paused) {
		IRequest request = mProxy.createRequest();
		request.putInt(AvScannerProtocol.AV_PAUSE_SCAN);
		request.putBoolean(a_paused);

		// Sent with post, so no reply is read.
		request.post();
	}
	
	
	/**
     * Scan one file, specified by full-path
     * @param a_objName    - Full path to file
     * @param a_CleanMode  - Mode of deletion malware objects
     * @param dispatcher  - Callback scanner. Must not be null
     * @return KAV_ERROR_*
     */
	public int scanFile(String a_objName, int a_CleanMode, IDispatcher dispatcher)
	{
		// The dispatcher is attached for this call only and released as soon as send returns.
		IObject listenerObject = mHost.attachDispatcher(dispatcher);
		IRequest request = mProxy.createRequest();
		request.putInt(AvScannerProtocol.AV_SCAN_FILE);
		request.putInt(a_CleanMode);
		request.putString(a_objName);
		request.putObject(listenerObject);
		
		IParamsReader reader = request.send();
        listenerObject.release();
        if(reader.getBoolean())
        {
        	return reader.getInt();
        }
        else
        	return -19;
	}
	/**
	 * Recursively scan folder
	 * @param a_objName    - Full path to file
	 * @param a_CleanMode  - Mode of deletion malware objects
	 * @param a_exclusions    - list of exclusions
	 * @param dispatcher  - Callback scanner. Must not be null
	 * @return KAV_ERROR_*
	 */
	public int scanFolder(String a_objName, int a_CleanMode, final String[] a_exclusions, IDispatcher dispatcher)  {
		IObject listenerObject = mHost.attachDispatcher(dispatcher);
        IRequest request = mProxy.createRequest();
        
        // A null exclusion array is sent as an empty vector, so the request always carries a
        // vector.
        Vector<String> exclusions = null;
        if(a_exclusions != null) {
        	exclusions = new Vector<String>(a_exclusions.length);
        	for(int i=0; i<a_exclusions.length; i++) {
        		exclusions.add(a_exclusions[i]);
        	}
        }
        else {
        	exclusions = new Vector<String>(0);
        }
        
        request.putInt(AvScannerProtocol.AV_SCAN_FOLDER);
        request.putInt(a_CleanMode);
        request.putString(a_objName);
        request.putVector(exclusions);
        request.putObject(listenerObject);
        
        IParamsReader reader = request.send();
        listenerObject.release();
        if(reader.getBoolean())
        {
        	return reader.getInt();
        }
        else
        	return -19;
	}
	/**
	 * Scan memory
	 * @param a_is
	 * @param a_name
	 * @param a_info
	 * @param a_tmpPath
	 * @param onFile
	 * @return KAV_ERROR_*
	 */
	public int scanMemory(InputStream a_is, String a_name, String a_info,
			String a_tmpPath, IDispatcher dispatcher, boolean onFile){
		IObject listenerObject = null;
		try {
			// The pipe is built from a_info, and the stream is written into it by the runnable
			// handed to send.
			final Pipe pipeObject = new Pipe(a_info);
			listenerObject = mHost.attachDispatcher(dispatcher);
	        IRequest request = mProxy.createRequest();

	        request.putInt(AvScannerProtocol.AV_SCAN_MEMORY);
	        // A fixed 2 is written in the slot where scanFile and scanFolder put the clean mode.
	        request.putInt(2);
	        request.putString(a_name);
	        request.putString(a_info);
	        request.putString(a_tmpPath);
	        request.putObject(listenerObject);
	        request.putBoolean(onFile);

	        // Runnable.run cannot throw IOException, so a write failure is kept in
	        // mPendingException and checked after send returns.
	        RunnableWithException writeToPipe = new RunnableWithException() {
				@Override
				public void run() {
					try {
						pipeObject.writeToPipe(a_is);
					} catch (IOException ex) {
						mPendingException = ex;
					}
				}
			};
			IParamsReader reader = request.send(writeToPipe);			
			// A pipe write failure returns -23 even if a reply arrived, and that reply is not
			// read.
			if (writeToPipe.getPendingException() != null) {
				return -23;
			}
			
	        if(reader.getBoolean())
	        {
	        	return reader.getInt();
	        }
	        else
	        	return -19;
		}catch (IOException e) {
			// Any IOException in the try block returns -6. The finally block still releases the
			// listener if it was attached.
			return -6;
		} finally {
			if (listenerObject != null) {
				listenerObject.release();
			}
		}
	}
	
	/**
     * Sets scanner mode
     * @param mode
     * @param value
     */
	public void setScanningMode(int mode, int value) {
		IRequest request = mProxy.createRequest();
		request.putInt(AvScannerProtocol.AV_SET_SCANNING_MODE);
		request.putInt(mode);
		request.putInt(value);
		IParamsReader reader = request.send();
		int error = 0;
        // Only a delivered reply with a negative result throws; a failed call is ignored. The
        // returned value is read only to test its sign.
        if(reader.getBoolean() && (((error = reader.getInt()) < 0)))
        {
        	throw new RuntimeException("Unknown error in the native part");
        }
	}
	public void stopScan() {
		IRequest request = mProxy.createRequest();
		request.putInt(AvScannerProtocol.AV_STOP_SCAN);

		// Sent with post, so stopping is not confirmed by a reply here.
		request.post();
	}
	
	// used for exceptions from pipes
	abstract class RunnableWithException implements Runnable {
		protected IOException mPendingException = null;
		
		public IOException getPendingException() {
			return mPendingException;
		}
	}
}
