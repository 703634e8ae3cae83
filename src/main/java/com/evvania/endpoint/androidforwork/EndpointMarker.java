/*
 * Empty interface with no methods, serving only as a type tag.
 */
package com.evvania.endpoint.androidforwork;

public interface EndpointMarker {}
