/*
 * Interface declaring no methods; implementing it only adds the type.
 */
package com.evvania.scep;

public interface ScepListener {
}
