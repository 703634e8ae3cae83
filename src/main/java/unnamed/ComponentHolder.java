/*
 * Bundles a handler factory, a command sink and a request builder into package-visible final
 * fields.
 */
package unnamed;

public final class ComponentHolder {
    final HandlerFactory first;
    final CommandSink second;
    final RequestBuilder third;

    public ComponentHolder(AntiThiefCommandFactory first, CommandSink second, RequestBuilder third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
