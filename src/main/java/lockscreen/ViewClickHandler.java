package lockscreen;

import android.view.View;

import app.telemetry.ApplicationLock;
import common.Logger;
import app.di.ComponentHolder;
import app.core3.ApplicationComponent;

import com.google.android.gms.internal.measurement.o1_2;
import com.evvania.endpoint.appcontrol.AppUninstallLauncher;
import com.evvania.kmsshared.KMSApplication;

import java.io.Serializable;

/**
 * Click listener whose behaviour depends on the class id: it appends the index of the clicked view to the
 * owner's buffer, or forwards the click and starts the action for the package name it holds.
 */
public final class ViewClickHandler implements View.OnClickListener {
    public final int mClassId;
    public final Object mOwner;
    public final Serializable mData;

    public ViewClickHandler(Object owner, Serializable data, int classId) {
        mClassId = classId;
        mOwner = owner;
        mData = data;
    }

    @Override
    public final void onClick(View v) {
        // Ids 0 and 1 run the same digit-append logic against different owner types. Any other id
        // forwards the click and then launches by package name.
        switch (mClassId) {
            case 0:
                int[] itemsIds = (int[]) mData;
                int clickedViewId = v.getId();
                // The loop does not stop at a match, so an id listed twice appends each of its
                // indexes.
                for (int i = 0; i < itemsIds.length; i++) {
                    if (itemsIds[i] == clickedViewId) {
                        Logger logger = (Logger) mOwner;
                        StringBuilder buffer = (StringBuilder) logger.mBuffer;
                        // A click is only recorded and saved while the buffer holds fewer than 16
                        // characters. Later clicks are ignored.
                        if (buffer.length() < 16) {
                            buffer.append(i);
                            logger.save();
                        }
                    }
                }
                break;
            case 1:
                int[] typeIds = (int[]) mData;
                clickedViewId = v.getId();
                for (int i = 0; i < typeIds.length; i++) {
                    if (typeIds[i] == clickedViewId) {
                        o1_2 owner = (o1_2) mOwner;
                        StringBuilder sb = (StringBuilder) owner.b;
                        if (sb.length() < 16) {
                            sb.append(i);
                            owner.b();
                        }
                    }
                }
                break;
            default:
                ApplicationLock applicationLock = (ApplicationLock) mOwner;
                View.OnClickListener clickListener = (View.OnClickListener) applicationLock.closeListener;
                // The owner's own listener, when set, runs before the launch.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                KMSApplication application = ComponentHolder.application;
                ApplicationComponent component = application.getAppComponent();
                // The uninstall screen is started from the lock overlay's context.
                AppUninstallLauncher launcher = new AppUninstallLauncher(component.devicePolicyWrapper(),
                        component.deviceOwnerAppControlUninstaller(), () -> applicationLock.context);
                // For this id, the data is the package name handed to the launcher.
                String packageName = (String) mData;
                launcher.launchUninstall(packageName, null, null);
                break;
        }
    }
}
