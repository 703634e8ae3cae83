package com.dorrarex.issues;

import com.evvania.issues.IssuesManager;
import com.evvania.issues.IssuesManagerImpl;

import io.reactivex.internal.operators.flowable.A_2;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public final class IssueRepository {

    public final IssuesManager issueSource;

	public final IssueCache cache;

	public final io.reactivex.processors.a_2 issuesProcessor = new io.reactivex.processors.a_2();

	public IssueRepository(IssuesManager issueSource, IssueCache cache) {
		this.issueSource = issueSource;
		this.cache = cache;

		// Assumes issueSource is an IssuesManagerImpl; any other IssuesManager throws
		// ClassCastException here.
		io.reactivex.processors.a_2 updates = ((IssuesManagerImpl) issueSource).updates;
		TimeUnit unit = TimeUnit.MILLISECONDS;
		io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
		// Both arguments are checked before the operator is built, so a null fails here with that
		// message.
		io.reactivex.internal.functions.ObjectHelper.requireNonNull(unit, "unit is null");
		io.reactivex.internal.functions.ObjectHelper.requireNonNull(scheduler, "scheduler is null");
		// Wired once per repository, using a millisecond unit.
		new io.reactivex.internal.operators.flowable.v_2(updates, unit, scheduler).
                f(new A8.e_2(issuesProcessor, 16));
	}

	/**
	 * forceReload reaches only the last stage, together with this repository; every stage before
	 * it runs the same way for both values.
	 */
	public final io.reactivex.Flowable loadIssues(final boolean forceReload) {
		io.reactivex.Flowable flow = io.reactivex.Flowable.fromIterable(((IssuesManagerImpl) issueSource).getIssues());


        IssueCache cache1 = cache;
        // The k_2 stage gets the cast IssueCacheImpl and the A8.e_2 stage gets the field as
        // IssueCache. Any other cache implementation throws ClassCastException here.
        IssueCacheImpl cacheImpl = (IssueCacheImpl) cache1;

        int bufferSize = io.reactivex.Flowable.bufferSize();
        com.google.firebase.sessions.m_2 m_2 = new com.google.firebase.sessions.m_2(3);
        io.reactivex.internal.functions.ObjectHelper.verifyPositive(bufferSize, "bufferSize");
        io.reactivex.Flowable filtered = new io.reactivex.internal.operators.flowable.q_2(flow, m_2, bufferSize)
                .d(new k_2(cacheImpl, 0));
        Callable collectionSupplier = io.reactivex.internal.functions.a_2.a();
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(collectionSupplier, "collectionSupplier is null");
        io.reactivex.internal.operators.flowable.g collected =
                new io.reactivex.internal.operators.flowable.g(filtered, collectionSupplier);
        io.reactivex.internal.operators.single.c_2 cached =
                new io.reactivex.internal.operators.single.c_2(new A_2(collected), new A8.e_2(cache1, 17), 2);
        return new io.reactivex.internal.operators.single.c_2(cached, new K3.s_2(this, forceReload), 2).y();
	}

}
