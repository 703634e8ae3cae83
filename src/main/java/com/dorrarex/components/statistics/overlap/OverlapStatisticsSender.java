/*
 * Sends a record about a suspicious app and an overlap candidate to native code.
 * sendOverlapStatistics splits each library path into a file name and a parent folder with
 * java.io.File, then forwards everything to the private native send. needToSend is a separate
 * native query on a stats handle and is not called here.
 */
package com.dorrarex.components.statistics.overlap;

import java.io.File;

public abstract class OverlapStatisticsSender {

	public static void sendOverlapStatistics(long nativeHandle, String suspiciousApp,
			String suspiciousLibPath, byte[] suspiciousLibHash, byte[] suspiciousLibCertificatesForStats,
            String overlapCandidate, String overlapCandidateLibPath, byte[] overlapCandidateLibHash,
            byte[] overlapCandidateLibCertificatesForStats, int verdict, int scanMode, int scenario, int errorCode, long overlapDetectionTime)
    {

        // A null path leaves both name and folder null. "/data/app/libfoo.so" gives the name
        // "libfoo.so" and the folder "/data/app", while "libfoo.so" with no separator gives the
        // name "libfoo.so" and a null folder.
        String suspiciousLibName = null;
        String suspiciousLibFolder = null;
        if ( suspiciousLibPath != null ) {
            File suspiciousLib = new File( suspiciousLibPath );
            suspiciousLibName = suspiciousLib.getName();
            suspiciousLibFolder = suspiciousLib.getParent();
        }

        String overlapCandidateLibName = null;
        String overlapCandidateFolder = null;
        if ( overlapCandidateLibPath != null ) {
            File overlapCandidateLib = new File( overlapCandidateLibPath );
            overlapCandidateLibName = overlapCandidateLib.getName();
            overlapCandidateFolder = overlapCandidateLib.getParent();
        }

        // Only the two paths are reshaped. The hash and certificate arrays, the four int codes and
        // the detection time pass through unchanged, in the native method's parameter order.
        send(nativeHandle, suspiciousApp, suspiciousLibName, suspiciousLibFolder, suspiciousLibHash,
				suspiciousLibCertificatesForStats, overlapCandidate, overlapCandidateLibName, overlapCandidateFolder,
                overlapCandidateLibHash, overlapCandidateLibCertificatesForStats,
                verdict, scanMode, scenario, errorCode, overlapDetectionTime);

    }

	public static native boolean needToSend(long nativeStatsHandle);
	
	private static native void send(long nativeStatsHandle, String suspiciousApp,
			String suspiciousLibName, String suspiciousLibFolder, byte[] suspiciousLibHash, byte[] suspiciousLibCertificateRaw, 
    String overlapCandidate, String overlapCandidateLibName, String overlapCandidateFolder, byte[] overlapCandidateHash, byte[] overlapCandidateLibCertificateRaw_,
    int verdict, int scanMode, int scenario, int errorCode, long overlapDetectionTime);
}
