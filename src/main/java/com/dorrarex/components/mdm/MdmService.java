package com.dorrarex.components.mdm;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import unnamed.EnterpriseSettings;
import unnamed.MdmPluginManager;
import unnamed.MdmServiceStub;
import unnamed.Settings2;

/**
 * Bound service returning the stub binder. Its static helpers send broadcasts that only receivers
 * holding the permission get.
 */
public class MdmService extends Service
{
    public static String getTag()
    {
        return TAG;
    }

    /**
     * Null until setService is called; sendNotification dereferences it.
     */
    public static MdmPluginManager getService()
    {
        return service;
    }

    private final MdmServiceStub binder = new MdmServiceStub(this);
    private static MdmPluginManager service;

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    private static final String TAG = "MDM::" + MdmService.class.getSimpleName();
    /**
     * Held encoded; decodeString turns it into the EXTRA_ELM_KEY value.
     */
    private static final char[] encodedKey = {'0', '0', '0', '0', '0', '0', '0', '0'};

    @SuppressLint("InlinedApi")
    public static void sendNotification(Context context)
    {
        // An init report goes out instead while status is not Success or the boolean at key 36 is
        // true. That key is then saved as false, so a set value triggers one report.
        final EnterpriseSettings settings = (EnterpriseSettings) Settings2.instance.getSection(11);
        if (service.status != MdmInitStatus.Success
                || (Boolean) settings.getValue(36))
        {
            sendInitReport(context, (Boolean) settings.getValue(36));
            settings.setValue(36, Boolean.valueOf(false));
            settings.save();
        }
        else
        {
            Intent intent = new Intent("com.dorrarex.components.mdm.NOTIFY");
            // Lets the broadcast reach apps that were never launched or were force-stopped.
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.sendBroadcast(intent, "com.dorrarex.components.mdm.RECEIVE_NOTIFY_FROM_KES");
        }
    }

    @SuppressLint("InlinedApi")
    public static void sendAdminRemovalNotice(Context context)
    {
        Intent intent = new Intent("com.dorrarex.components.mdm.NOTIFY");
        intent.putExtra("EXTRA_IS_DEVICE_ADMIN_NEEDED_TO_REMOVE", true);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent, "com.dorrarex.components.mdm.RECEIVE_NOTIFY_FROM_KES");
    }

    /**
     * rinit is passed on unchanged as EXTRA_REINIT_NEEDED.
     */
    @SuppressLint("InlinedApi")
    public static void sendInitReport(Context context, boolean rinit)
    {
        Intent intent = new Intent("com.dorrarex.components.mdm.NOTIFY");
        intent.putExtra("EXTRA_IS_INITIALIZATION_REPORT_NEEDED", true);
        intent.putExtra("EXTRA_ELM_KEY", decodeString(encodedKey));
        intent.putExtra("EXTRA_KLM_KEY",
                (String) ((EnterpriseSettings) Settings2.instance.getSection(11)).getValue(35));
        intent.putExtra("EXTRA_REINIT_NEEDED", rinit);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent, "com.dorrarex.components.mdm.RECEIVE_NOTIFY_FROM_KES");
    }

    public static void setService(MdmPluginManager service)
    {
        MdmService.service = service;
    }

    /**
     * Each char becomes (c + 14) % 94 + 33, so every output char is printable ASCII in 33..126.
     * Empty input gives an empty string.
     */
    private static String decodeString(char[] encoded)
    {
        String result = "";
        final int len = encoded.length;
        for (int i = 0; i < len; ++i)
            result += (char) (((int) encoded[i] + 14) % 94 + 33);
        return result;
    }
}
