package app.bridge;

import static org.junit.Assert.assertTrue;

import com.dorrarex.components.urlchecker.UrlCategoryExt;
import com.dorrarex.components.urlchecker.UrlChecker;
import com.norsavia.antivirus.impl.UrlRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import urlcheck.WebUrlChecker;

@RunWith(RobolectricTestRunner.class)
public class UrlRequestBlockTest {
    /** A dangerous page in a blocked category marks the request blocked. */
    @Test(timeout = 60000)
    public void requestInBlockedCategoryIsMarkedBlocked() {
        WebUrlChecker checker = new WebUrlChecker(new UrlChecker(null, 0), true);
        checker.blockedCategories.add(UrlCategoryExt.Phishing);
        UrlRequest request = new UrlRequest("https://www.amtso.org/check-desktop-phishing-page/");

        new CompositeCallback(checker).onUrlRequest(request);

        assertTrue(request.blocked);
    }
}
