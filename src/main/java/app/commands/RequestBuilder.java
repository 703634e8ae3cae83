/*
 * Starts with an empty tag and a payload whose argument array has nine slots, all null.
 */
package app.commands;

public final class RequestBuilder {
    public final RequestPayload payload;
    public String tag;

    public RequestBuilder() {
        this.tag = "";
        RequestPayload payload = new RequestPayload();
        payload.args = new String[9];
        this.payload = payload;
    }
}
