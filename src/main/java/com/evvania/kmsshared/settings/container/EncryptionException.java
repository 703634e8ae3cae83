/*
 * Unchecked exception carrying either a cause or a message, so callers need not declare it.
 */
package com.evvania.kmsshared.settings.container;

public class EncryptionException extends RuntimeException /*{{{*/ {

    public EncryptionException /*{{{*/ (final Throwable cause){
        super(cause);
    } /*}}}*/
    
    public EncryptionException /*{{{*/ (final String message){
        super(message);
    } /*}}}*/

} /*}}}*/
