/*
 * Receives a task's result code and response text when a request ends.
 */
package unnamed;

public interface ResultCallback {
    void onResult(int errorCode, String response);
}
