package com.dorrarex.components.interfaces;

/**
 * A native component's environment: the handle native calls are made with and the variables
 * handed to it.
 */
public interface NativeEnvironment {
    void addEnvironmentVariable(String name, String value);

    int getNativePointer();
}
