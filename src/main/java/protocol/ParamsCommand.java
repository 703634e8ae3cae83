package protocol;

import java.util.List;

/**
 * Data of a server command that carries a plain list of parameters, in the order the server sent
 * them.
 */
public final class ParamsCommand {
    public final List<Object> parameters;

    public ParamsCommand(List<Object> parameters) {
        this.parameters = parameters;
    }
}
