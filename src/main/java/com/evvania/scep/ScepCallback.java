package com.evvania.scep;

/**
 * Single-method callback invoked with no arguments to signal completion.
 */
public interface ScepCallback {

  void onComplete();
}
