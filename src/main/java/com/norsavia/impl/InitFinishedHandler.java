/*
 * Single-method callback for signalling that initialization has finished.
 */
package com.norsavia.impl;

/**
 * @exclude
 */
public interface InitFinishedHandler {

    void onInitFinished();
}
