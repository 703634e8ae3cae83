package com.dorrarex.issues;

import org.reactivestreams.Publisher;

import com.evvania.issues.Issue;

/**
 * Kind 0 passes on the issues of one class group and records each of them in the cache as it
 * goes by, so the cache holds the latest instance of every issue id.
 */
public final class IssueGroupCachingMapper implements io.reactivex.functions.Function<Object, Publisher<Object>> {
    public final IssueCacheImpl cache;
    public final int kind;

    public IssueGroupCachingMapper(IssueCacheImpl cache, int kind) {
        this.cache = cache;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Publisher<Object> apply(Object value) {
        if (kind == 0) {
            io.reactivex.Flowable<Object> group = (io.reactivex.Flowable<Object>) value;
            return group.doOnNext(issue -> cache.put((Issue) issue));
        }
        throw new IllegalStateException("unknown kind " + kind);
    }
}
