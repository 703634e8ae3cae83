package viewmodelfactories;

import android.content.Context;

import com.evvania.antiphishing.notifications.NotificationsFacade;
import com.evvania.antiphishing.notifications.ui.block.DangerousUrlMaskHelper;
import com.evvania.antiphishing.notifications.ui.block.PhishingNotificationsViewModel;

import javax.inject.Provider;

/**
 * Builds a new view model of a screen from its dependencies' providers; {@link #id} names which:
 * <ul>
 * <li>16: the phishing notifications block screen (notifications facade, context, link masker).</li>
 * </ul>
 */
public final class ViewModelProviderFactory implements dagger.internal.Provider<Object> {
    private final Provider<Object> first;
    private final Provider<Object> second;
    private final Provider<Object> third;
    private final int id;

    public ViewModelProviderFactory(Provider<Object> first, Provider<Object> second, Provider<Object> third, int id) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.id = id;
    }

    @Override
    public Object get() {
        switch (id) {
            case 16:
                return new PhishingNotificationsViewModel((NotificationsFacade) first.get(),
                        (Context) second.get(), (DangerousUrlMaskHelper) third.get());
            default:
                throw new AssertionError(id);
        }
    }
}
