package unnamed;

import app.commands.ParamError;

/**
 * An outcome that carries the error the administration server returned (code 0 when none).
 */
public interface HasParamError {
    ParamError getParamError();
}
