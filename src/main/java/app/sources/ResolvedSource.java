package app.sources;

import app.commands.SessionBeginRequest;

/**
 * Where the updater fetches a bases file through the administration server: the open session
 * and the path of the file from the update root (such as "index/u.xml"). Written to the updater
 * as one line: the session id, a tab, the path.
 */
public final class ResolvedSource {
    public final SessionBeginRequest session;
    public final String path;

    public ResolvedSource(SessionBeginRequest session, String path) {
        this.session = session;
        this.path = path;
    }

    @Override
    public String toString() {
        String sessionId = this.session == null ? null : this.session.sessionId;
        return (sessionId == null ? "" : sessionId) + "\t" + (this.path == null ? "" : this.path);
    }
}
