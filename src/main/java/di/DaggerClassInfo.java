package di;

import app.core3.AppContextHolder;
import app.core3.ApplicationComponent;

public final class DaggerClassInfo {
    public AppContextHolder contextHolder;

    public ApplicationComponent build() {
        return null;
    }
}
