package com.fenvevel.filedownloader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.evvania.permissions.PermissionListener;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import pinning.CertificatePinner;
import storage2.FileStorageApi;

/**
 * Creates FileDownloaderWorker with its dependencies. Any other worker class gives null, so a
 * DelegatingWorkerFactory moves on to its next factory. Dependencies are resolved only when a
 * worker is created.
 */
public final class FileDownloaderWorkerFactory extends WorkerFactory {
    private final Provider<CertificatePinner> certificatePinner;
    private final Provider<FileDownloaderInfoRepository> infoRepository;
    private final Provider<FilePathProvider> pathProvider;
    private final Provider<? extends FileDownloaderListener> listener;
    private final Provider<? extends PermissionListener> permissionChecker;
    private final Provider<FileStorageApi> fileStorage;
    private final Provider<CoroutineDispatcher> ioDispatcher;

    public FileDownloaderWorkerFactory(Provider<CertificatePinner> certificatePinner,
                                       Provider<FileDownloaderInfoRepository> infoRepository,
                                       Provider<FilePathProvider> pathProvider,
                                       Provider<? extends FileDownloaderListener> listener,
                                       Provider<? extends PermissionListener> permissionChecker,
                                       Provider<FileStorageApi> fileStorage,
                                       Provider<CoroutineDispatcher> ioDispatcher) {
        this.certificatePinner = certificatePinner;
        this.infoRepository = infoRepository;
        this.pathProvider = pathProvider;
        this.listener = listener;
        this.permissionChecker = permissionChecker;
        this.fileStorage = fileStorage;
        this.ioDispatcher = ioDispatcher;
    }

    @Nullable
    @Override
    public ListenableWorker createWorker(@NonNull Context appContext, @NonNull String workerClassName,
                                         @NonNull WorkerParameters workerParameters) {
        if (!FileDownloaderWorker.class.getName().equals(workerClassName)) {
            return null;
        }
        return new FileDownloaderWorker(appContext, workerParameters, certificatePinner.get(),
                infoRepository.get(), pathProvider.get(), listener.get(), permissionChecker.get(),
                fileStorage.get(), ioDispatcher.get());
    }
}
