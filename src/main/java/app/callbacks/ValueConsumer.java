/*
 * Declares a single-method callback that receives a DelegatingAdapter value.
 */
package app.callbacks;

import app.support.DelegatingAdapter;

public interface ValueConsumer {

    void accept(DelegatingAdapter value);
}
