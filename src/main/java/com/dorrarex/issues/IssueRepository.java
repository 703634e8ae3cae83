/*
 * Loads issues from an IssuesManager and drives reloads through one shared trigger. The
 * constructor debounces the manager's update stream by 500 ms on the computation scheduler and
 * feeds it to a callback built with issuesProcessor, the trigger other classes flatMap over.
 * loadIssues streams the manager's current issue-map values and groups them by a key selector. It
 * maps each group through a stage that holds the cast cache and collects everything into one list.
 * That list passes through a stage holding the cache, then a filter given this repository and
 * forceReload, and comes out as a one-item Flowable.
 */
package com.dorrarex.issues;

import com.evvania.issues.IssuesManager;


import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public final class IssueRepository {

    /**
     * Supplies both the issue map and the updates stream; IssueTaskAdapter also reads it directly.
     */
    public final IssuesManager issueSource;

	public final IssueCache cache;

	/** Starts with Issue.class, so every stream built on it loads the issues as soon as it subscribes. */
	public final io.reactivex.processors.BehaviorProcessor issuesProcessor =
			io.reactivex.processors.BehaviorProcessor.createDefault(com.evvania.issues.Issue.class);

	public IssueRepository(IssuesManager issueSource, IssueCache cache) {
		this.issueSource = issueSource;
		this.cache = cache;

		io.reactivex.Flowable updates = issueSource.updates;
		TimeUnit unit = TimeUnit.MILLISECONDS;
		io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
		io.reactivex.internal.functions.ObjectHelper.requireNonNull(unit, "unit is null");
		io.reactivex.internal.functions.ObjectHelper.requireNonNull(scheduler, "scheduler is null");
		// debounce forwards an update only after 500 ms pass with no newer one, so five updates
		// within 200 ms yield a single emission.
		updates.debounce(500L, unit, scheduler).
                subscribe(new A8.IssueStreamCallbacks(issuesProcessor, 16));
	}

	/**
	 * getIssues() is read eagerly, when this method is called and not when the result is
	 * subscribed; the returned Flowable emits at most one list, since it comes from a Single.
	 */
	public final io.reactivex.Flowable loadIssues(final boolean forceReload) {
		io.reactivex.Flowable flow = io.reactivex.Flowable.fromIterable(issueSource.getIssues().values());


        // The IssueGroupCachingMapper stage gets the cast IssueCacheImpl and the A8.IssueStreamCallbacks stage gets
        // the field as IssueCache. Any other cache implementation throws ClassCastException here.
        IssueCacheImpl cacheImpl = (IssueCacheImpl) cache;

        int bufferSize = io.reactivex.Flowable.bufferSize();
        com.google.firebase.sessions.m_2 issueClassSelector = new com.google.firebase.sessions.m_2(3);
        io.reactivex.internal.functions.ObjectHelper.verifyPositive(bufferSize, "bufferSize");
        // groupBy runs with delayError false and the default buffer size; flatMap merges what each
        // group's mapped stream emits.
        io.reactivex.Flowable filtered = flow.groupBy(issueClassSelector, io.reactivex.internal.functions.Functions.identity(), false, bufferSize)
                .flatMap(new IssueGroupCachingMapper(cacheImpl, 0));
        Callable collectionSupplier = io.reactivex.internal.util.ArrayListSupplier.asCallable();
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(collectionSupplier, "collectionSupplier is null");
        // toList waits for completion; an empty issue map still yields one empty list.
        io.reactivex.Single collected =
                filtered.toList(collectionSupplier);
        io.reactivex.Single cached =
                collected.map(new A8.IssueStreamCallbacks(cache, 17));
        // forceReload reaches only this filter; the steps above run the same either way.
        return cached.map(new K3.IssueHiddenStateFilter(this, forceReload)).toFlowable();
	}

}
