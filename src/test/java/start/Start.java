package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program as Android would: Robolectric creates the Application that the manifest
 * names, then the launcher Activity of the manifest is started from its launch intent (and the
 * activity it hands over to, if it closes itself). Prints
 * what its first screen shows and saves a screenshot to target/start-screen.png.
 * Run with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // A device has shared storage; Robolectric's has none until one is named.
        ShadowEnvironment.addExternalDir("sdcard");
        System.out.println("Application: " + context.getClass().getName());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("Launcher activity: " + type.getName());
        // A launcher that hands over (the first-run wizard) and closes itself: show the next one.
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        if (activity.isFinishing() && next != null) {
            type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("Started by it: " + type.getName());
        }
        View root = activity.getWindow().getDecorView();
        print(root, "");
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String kind = view instanceof EditText ? "field" : view instanceof CompoundButton ? "switch"
                : view instanceof Button ? "button" : view instanceof TextView ? "text" : null;
        if (kind != null && ((TextView) view).length() + (view instanceof EditText ? 1 : 0) > 0) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : "hint: " + text.getHint();
            System.out.println(indent + kind + ": " + shown);
        } else if (view.isClickable() && view.getContentDescription() != null) {
            System.out.println(indent + "button: " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
