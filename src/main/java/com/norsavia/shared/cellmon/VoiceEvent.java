package com.norsavia.shared.cellmon;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.norsavia.antispam.CallFilterEventOrigin;
import com.norsavia.shared.SdkUtilsInner;

import java.lang.reflect.Method;

/**
 * Incoming voice call event. block() silences and rejects it, and free() undoes the ringer changes
 * block() made.
 */
public class VoiceEvent extends CellPhoneEvent {
    private static final String LOG_TAG = "VoiceEvent: ";
    public int mEventType;
    public int mCallLogType;
    public static final int EVENT_RING = 0;
    public static final int EVENT_DISCONNECT = 1;
    public static final int EVENT_IDLE = 2;
    public static final int EVENT_CALLLOG_ADDED = 3;
    public long mId;

    public boolean mSaveRingerMode = false;
    /**
     * Set only when block() runs with mSaveRingerMode on and the API level is below 20. free()
     * restores the ringer from this value.
     */
    private int mRingerMode;
    
    public VoiceEvent(Context context, CallFilterEventOrigin origin) { super(context, origin); }

    /**
     * Logs mRingerMode by name. Values outside the three AudioManager modes are logged as a
     * number.
     */
    private void debugPrintRingerMode() {
    	if( mRingerMode == AudioManager.RINGER_MODE_NORMAL ) {
    		Log.i("NORSAVIA", LOG_TAG + " previous ringer state is NORMAL");
		}
		else if( mRingerMode == AudioManager.RINGER_MODE_VIBRATE ) {
			Log.i("NORSAVIA", LOG_TAG + " previous ringer state is VIBRATE");
		}
		else if( mRingerMode == AudioManager.RINGER_MODE_SILENT ) {
			Log.i("NORSAVIA", LOG_TAG + " previous ringer state is SILENT");
		}
		else {
			Log.i("NORSAVIA", LOG_TAG + " previous ringer state is " + String.valueOf(mRingerMode));
		}
    }

    @Override
    public void block(boolean byId) {
        setHandled();
        mBlocked = true;
        AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);

        if( mSaveRingerMode ) {
	        // below API level 20 the ringer mode is switched, from 20 on the ring stream is muted
	        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH ) {
	        	
	        	// Kept so free() can put the user's original mode back.
	        	mRingerMode = audioManager.getRingerMode();
	        	if( mRingerMode != AudioManager.RINGER_MODE_SILENT ) { // if ringer is not silent, set silent mode
	        		audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
	        	}
	        }
	        else {
	        	audioManager.setStreamMute(AudioManager.STREAM_RING, true);
	        }
          
        } // check settings bit for ringer mode change
        
        if (mEventType == EVENT_CALLLOG_ADDED) {
        	if (byId) {
	        	// With byId only the row with mId is removed. Otherwise every call log row whose
	        	// number matches the digits of mPhoneNumber is deleted.
	        	mContext.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "_id =?",
	        			new String[] {String.valueOf(mId)});
			} else {
				mContext.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
						"number =?", new String[] {SdkUtilsInner.getDigitsNumber(mPhoneNumber)});
			}
        }
        if (mEventType == EVENT_RING) {
        	// The call is ended first, then FakeActivity is brought over the incoming call screen.
        	VoiceEvent.this.endCallTelephony();
        	
        	Intent intent = new Intent();
            // NEW_TASK is needed because mContext is not guaranteed to be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent.setClassName(
            		mContext.getPackageName(),
            		FakeActivity.class.getName());
            mContext.startActivity(intent);
            
            // start the fake activity a few more times to keep the incoming call screen hidden
            new Thread(new Runnable() {
    			  public void run() {
    				  Intent intent = new Intent();
    				  intent.setClassName(mContext.getPackageName(), FakeActivity.class.getName());
    				    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    				    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    				    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    				    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    				    // Three starts, one second apart, so about three seconds in total. An
    				    // interrupt only cuts one sleep short, and the loop still makes all three
    				    // starts.
    				    for (int i=0; i<3; i++) {
    				    	mContext.startActivity(intent);
    					    try {
    							Thread.sleep(1000);
    						} catch (InterruptedException e) {
    							e.printStackTrace();
    						}
    				    }
    				    
    			  }
  			}).start();
        }
        // Runs for every event type, not only for rings.
        SdkUtilsInner.removeCallNotification(mContext);
    }
    
    // Ends the current call through the hidden ITelephony interface obtained by reflection.
    public void endCallTelephony() {
    	// Any failure is logged and swallowed, so the caller gets no signal about whether the call
    	// actually ended.
    	TelephonyManager tele = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
    	Class<?> callManagerClass = null;
    	try {
    		callManagerClass = Class.forName("android.telephony.TelephonyManager");
    		Object ITelephony = null;
    		// getITelephony method
    		Method[] methods = callManagerClass.getDeclaredMethods();
    		for (Method method : methods) {
    			// Methods are matched by substring of their signature, and the first match is
    			// used.
    			if (method.toString().contains("getITelephony(")) {
    				method.setAccessible(true);
    				ITelephony = method.invoke(tele);
    				break;
    			}
    		}
    		//endCall method
    		callManagerClass = Class.forName("com.android.internal.telephony.ITelephony");
    		for (Method m : callManagerClass.getMethods()) {
    			if (m.toString().contains("endCall"))	{
    				m.invoke(ITelephony);
    				break;
    			}
    		}
    	} catch (Exception e) {
    		Log.e("NORSAVIA", "endCallTelephony failed");
    		e.printStackTrace();
    	}
	}

    /**
     * Undoes block()'s ringer change, and only under the same condition block() used. Below API 20
     * the saved mode is restored; from 20 on the ring stream is unmuted.
     */
    public void free() {
    	if( isBlocked() && mSaveRingerMode ) {
	    	
	    	AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
	    	
	    	if( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH ) {
	    		
	    		int ringerMode = audioManager.getRingerMode();
		    	// if setting was changed - restore
	    		if( ringerMode != mRingerMode ) {
	    			audioManager.setRingerMode(mRingerMode);
	    		}
	    	}
	    	else {
	    		audioManager.setStreamMute(AudioManager.STREAM_RING, false);
	    	} // handler for version specific code
			
    	} // check flag to change ringer mode
    }
}
