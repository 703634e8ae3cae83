/*
 * Empty interface with no methods, usable only as a type tag.
 */
package com.evvania.endpoint;

public interface EndpointTag
{ }
