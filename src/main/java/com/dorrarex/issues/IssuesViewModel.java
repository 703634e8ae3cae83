/*
 * Keeps two LiveData values in step with the repository. Each value from issuesProcessor, starting
 * with its initial Issue.class, runs an IssueTaskAdapter kind 0 load whose result is mapped with
 * the data source and posted to issuesLiveData. A second subscription uses kind 5, which loads
 * with forceReload, and posts its items to issueCountLiveData. A 60-second interval runs a
 * callback built with this view model, and all three subscriptions go into the inherited
 * disposables.
 */
package com.dorrarex.issues;

import androidx.lifecycle.MutableLiveData;

import com.dorrarex.viewmodel.DisposableViewModel;
import com.evvania.kmsshared.settings.Settings;


import java.util.concurrent.TimeUnit;

public final class IssuesViewModel extends DisposableViewModel {
    public final dagger.Lazy observeScheduler;
    public final Settings settings;

	public final dagger.Lazy subscribeScheduler;

	public final IssueSource dataSource;
	public final IssueRepository repository;
	public final dagger.Lazy retryPolicy;
	public final MutableLiveData issuesLiveData = new MutableLiveData();

	/**
	 * Starts at 0 so observers get a count before the first load completes.
	 */
	public final MutableLiveData issueCountLiveData = new MutableLiveData(0);

	public IssuesViewModel(IssueRepository repository,
                           Settings settings,
                           IssueSource dataSource,
                           dagger.Lazy subscribeScheduler,
                           dagger.Lazy observeScheduler,
                           dagger.Lazy retryPolicy
    ) {
		this.settings = settings;
		this.repository = repository;
        this.dataSource = dataSource;
        this.subscribeScheduler = subscribeScheduler;
	    this.observeScheduler = observeScheduler;
	    this.retryPolicy = retryPolicy;


        // flatMap does not cancel an earlier load when a new trigger arrives, so loads can overlap
        // and finish out of order.
        io.reactivex.Flowable issuesStream = repository.issuesProcessor.
                flatMap(new IssueTaskAdapter(repository, 0));

        A8.IssueStreamCallbacks mapper = new A8.IssueStreamCallbacks(dataSource, 20);
        disposables.add(
                issuesStream.map(
                        mapper
                ).subscribe(new LiveDataSetter(this.issuesLiveData, 0))
        );

		// LiveDataSetter kind 1 casts each item to Integer, so the kind 5 stream must emit
		// Integers.
		disposables.add(
                io.reactivex.Flowable.fromPublisher(
				        repository.issuesProcessor.flatMap(new IssueTaskAdapter(repository, 5))).
                        subscribe(new LiveDataSetter(issueCountLiveData, 1)));

		TimeUnit unit = TimeUnit.SECONDS;
		io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
		io.reactivex.internal.functions.ObjectHelper.requireNonNull(unit, "unit is null");
		io.reactivex.internal.functions.ObjectHelper.requireNonNull(scheduler, "scheduler is null");
		// First tick after 60 s, then every 60 s; an exception thrown by the doOnNext callback
		// ends the interval.
		disposables.add(
                io.reactivex.Observable.interval(60L, 60L, unit, scheduler)
                .doOnNext(new A8.IssueStreamCallbacks(this, 21)).subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(),
                io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
    }
}
