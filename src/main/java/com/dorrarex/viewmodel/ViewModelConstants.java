/*
 * Holds one shared IndexedLambda built with index 14 when the class is loaded.
 */
package com.dorrarex.viewmodel;

import app.lambdas.IndexedLambda;

public abstract class ViewModelConstants {

    public static final IndexedLambda mainThreadExecutor = new IndexedLambda(14);
}
