/*
 * Handles each fetch result that a flow emits for one wallpaper url. On success it derives a file
 * name from the url and stores it in the repository, stores Integer.MIN_VALUE as the applied
 * wallpaper id, then runs onSuccess. On failure it logs the error, runs onFailure and queues
 * report event 16387. It finishes without suspending by returning Unit.
 */
package com.fenvevel.wallpapers;

import java.util.Iterator;
import java.util.Set;

import app.log.AppLog;
import app.log.LogSink;
import app.logging.Logger2;
import com.evvania.kmsshared.reports.ReportEventQueue;
import kotlin.Unit;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.jvm.functions.Function0;

public final class WallpaperFetchCollector implements FlowCollector<Result> {
    public final WallpapersFetcher holder;
    public final String url;
    public final Function0 onFailure;
    public final Function0 onSuccess;

    public WallpaperFetchCollector(WallpapersFetcher holder, String url, Function0 onSuccess, Function0 onFailure) {
        this.holder = holder;
        this.url = url;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public Object emit(Result value, Continuation $completion) {
        if (FetchResults.isFetchSuccess(value)) {
            String fileName = holder.fileNamesGenerator.generateFileName(this.url);
            ((WallpapersRepoImpl) holder.wallpapersRepo).saveImageFileName(fileName);
            ((WallpapersRepoImpl) holder.wallpapersRepo).saveAppliedWallpaperId(Integer.MIN_VALUE);
            // Runs after both saves, so the callback sees the new file name already stored.
            this.onSuccess.invoke();
        } else {
            Throwable throwable = FetchResults.fetchFailure(value);
            // A failure may carry no throwable; logging is then skipped, but onFailure and the
            // report still run.
            if (throwable != null) {
                String message = "Failed to fetch wallpaper: " + throwable.getMessage();
                String tag = Logger2.formatTag("c");
                Iterator iterator = ((Set) Logger2.getInstance().loggers).iterator();
                while (iterator.hasNext()) {
                    ((LogSink) iterator.next()).error(tag, message, throwable);
                }
            }
            this.onFailure.invoke();
            ((ReportEventQueue) holder.reports.get())
                    .add(16387);
        }
        return Unit.INSTANCE;
    }
}
