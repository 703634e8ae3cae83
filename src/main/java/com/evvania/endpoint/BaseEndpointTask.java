/*
 * Empty abstract base class with no fields, methods or behavior.
 */
package com.evvania.endpoint;

public abstract class BaseEndpointTask {
}
