package tasks;

import android.os.AsyncTask;

import com.evvania.endpoint.appfiltering.AppCategoryMapping;
import com.evvania.gui.AppCategoryCheckActivityDebug;
import com.evvania.libadminkit.settings.appcontrol.AppControlCategory;
import com.norsavia.appcategorizer.AppCategorizer;
import com.norsavia.appcategorizer.AppCategory;

import java.io.IOException;
import java.util.Locale;

/**
 * Looks up the category of one package for the category check screen: the categorizer's category
 * and the application control category it maps to. The lookup runs off the main thread; the
 * results, or the failure, are shown in the screen's two category views.
 */
public final class CategoryCheckTask extends AsyncTask<String, Void, String[]> {
    public final AppCategoryCheckActivityDebug activity;
    /** The kind of check the screen started; it is kept with the task. */
    public final int kind;

    public CategoryCheckTask(AppCategoryCheckActivityDebug activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    protected String[] doInBackground(String... packageNames) {
        String packageName = packageNames[0];
        try {
            // The categorizer is asked with the lower-cased name, as the application control does.
            AppCategory category = AppCategorizer.getInstance().getCategory(packageName.toLowerCase(Locale.getDefault()));
            AppControlCategory controlCategory = AppCategoryMapping.toControlCategory(category);
            return new String[] {String.valueOf(category), String.valueOf(controlCategory)};
        } catch (IOException | IllegalArgumentException e) {
            String failure = e.getClass().getSimpleName() + ": " + e.getMessage();
            return new String[] {failure, failure};
        }
    }

    @Override
    protected void onPostExecute(String[] categories) {
        activity.ksnCategoryView.setText(categories[0]);
        activity.appControlCategoryView.setText(categories[1]);
    }
}
