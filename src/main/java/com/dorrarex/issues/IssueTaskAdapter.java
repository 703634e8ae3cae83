/*
 * Serves as several RxJava callbacks, picked by kind. As a Function, kinds 0, 3 and every kind
 * other than 1 and 4 take the trigger value and return a Flowable built on loadIssues, subscribed
 * on the io scheduler. Kind 1 wraps a cache update with the given list in a Completable, and kind
 * 4 returns the most severe type among hidden issues. As an Action, run pushes Issue.class into
 * issuesProcessor, which restarts every stream flatMapped over it.
 */
package com.dorrarex.issues;

import com.evvania.issues.Issue;
import com.evvania.issues.IssueType;
import com.evvania.issues.IssuesManager;


import java.util.Collection;
import java.util.List;

public final class IssueTaskAdapter implements io.reactivex.functions.Function, io.reactivex.functions.Action {
    /**
     * IssuesViewModel uses 0 and 5; 5 falls to the default branch.
     */
    public final int kind;

	public final IssueRepository repository;

    public IssueTaskAdapter(IssueRepository repository, int kind) {
        this.kind = kind;
        this.repository = repository;
    }

    @Override
    public Object apply(Object obj) {
        switch (kind) {
            case 0:
                Class c = (Class) obj;
                // loadIssues runs here on the caller's thread, so getIssues() is not moved by the
                // later subscribeOn.
                io.reactivex.Flowable issues = repository.loadIssues(false).flatMap(new com.google.firebase.sessions.m_2(6));
                O.IssueComparator function = new O.IssueComparator(3);
                io.reactivex.Single single = issues.toList();
                Cc.SortedCopyFunction mapper = new Cc.SortedCopyFunction(function, 7);
                // Only the subscription moves to the io scheduler.
                return single.map(mapper).toFlowable().subscribeOn(io.reactivex.schedulers.Schedulers.io());
            case 1:
                List l = (List) obj;
                B8.IssueCacheUpdateAction task = new B8.IssueCacheUpdateAction(11, repository, l);
                return io.reactivex.Completable.fromAction(task);
            case 3:
                Class c2 = (Class) obj;
                return repository.loadIssues(false).map(new com.google.firebase.sessions.m_2(7)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
            case 4:
                Class c3 = (Class) obj;
                IssuesManager manager = repository.issueSource;
                // Throws NullPointerException here if issueSource is null.
                manager.getClass();
                // Only strictly greater severity replaces t, so ties keep the earlier type and no
                // hidden issues leaves the least severe type; hidden severities 2, 5, 5 return the
                // first severity-5 type.
                IssueType t = IssueType.getLeastSevereIssueType();
                for (Issue issue : (Collection<Issue>) manager.getIssues().values()) {
                    if (!issue.isVisible() && t.getSeverity() < issue.getType().getSeverity())
                        t = issue.getType();
                }
                return t;
            default:
                Class c4 = (Class) obj;
                // Same as case 3 except it forces a reload.
                return repository.loadIssues(true).map(new com.google.firebase.sessions.m_2(7)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }
    }

    /**
     * Both branches emit Issue.class, so any kind triggers a reload.
     */
    @Override
    public void run() {
        switch (kind) {
            case 2:
                repository.issuesProcessor.onNext(Issue.class);
                return;
            default:
                repository.issuesProcessor.onNext(Issue.class);
                return;
        }
    }
}
