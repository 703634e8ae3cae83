/*
 * Declares an empty final class with no members.
 */
package com.dorrarex.core.featureflags;

public final class FeatureFlagsHolder {}
