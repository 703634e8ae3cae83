/*
 * Declares an empty interface that requires no methods of its implementers.
 */
package com.evvania.endpoint;

public interface ResetPasswordTokenRepository {}
