/*
 * Empty abstract base class declaring no fields or methods.
 */
package com.evvania.scep;

public abstract class ScepBase {
}
