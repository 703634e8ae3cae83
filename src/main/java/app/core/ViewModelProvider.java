package app.core;

import com.evvania.permissions.PermissionRequestQueue;
import com.evvania.permissions.RequestCompletedListener;
import com.evvania.permissions.RequestCompletedListener$Reason;

/**
 * Holds what one screen or request works with: the views of a scene (its root, scene root and
 * toolbar), the listener told of a request's result with the queue it belongs to, or the info
 * last read for a status.
 */
public class ViewModelProvider {
    public Object root;
    public Object owner;
    public Object sceneRoot;
    public Object toolbar;
    public Object listener;
    public Object queue;
    public Object info;
    public volatile boolean updated;

    public ViewModelProvider() {
    }

    public ViewModelProvider(Object owner, Object listener, Object queue) {
        this.owner = owner;
        this.listener = listener;
        this.queue = queue;
    }

    public ViewModelProvider(Object root, Object owner, Object sceneRoot, Object toolbar) {
        this.root = root;
        this.owner = owner;
        this.sceneRoot = sceneRoot;
        this.toolbar = toolbar;
    }

    /**
     * Ends the request held as owner: it leaves its queue, then the listener, if any, gets the
     * reason.
     */
    public void complete(RequestCompletedListener$Reason reason) {
        if (this.queue != null) {
            ((PermissionRequestQueue) this.queue).requests.remove(this.owner);
        }
        if (this.listener != null) {
            ((RequestCompletedListener) this.listener).onRequestCompleted(reason);
        }
    }

    /** Records whether the held values are up to date. */
    public void update(boolean updated) {
        this.updated = updated;
    }
}
