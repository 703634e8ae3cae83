package tamper;

import com.evvania.resources.ResourceProvider;
import com.evvania.templateProcessor.TemplateCallback;
import com.evvania.templateProcessor.TemplateListener;

/**
 * Fills in the templates of the policies (%email%, %device_id%, ...) with the values of this
 * device: it holds the template environment, the reporter of failed substitutions and the
 * resources the reports are worded with.
 */
public final class TamperProtectionManager {
    public final TemplateListener templateEnvironment;
    public final TemplateCallback reporter;
    public final ResourceProvider resources;

    public TamperProtectionManager(TemplateListener templateEnvironment, TemplateCallback reporter,
                                   ResourceProvider resources) {
        this.templateEnvironment = templateEnvironment;
        this.reporter = reporter;
        this.resources = resources;
    }
}
