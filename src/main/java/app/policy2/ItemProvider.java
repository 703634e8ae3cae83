/*
 * Declares a single method that returns its items as a raw ArrayList.
 */
package app.policy2;

import java.util.ArrayList;

public interface ItemProvider {
    ArrayList getItems();
}
