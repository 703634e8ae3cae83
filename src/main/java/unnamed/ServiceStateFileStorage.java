/*
 * Persists a ServiceState in a single file through SafeFileStorage. read passes restore a
 * ServiceStateLoader, write passes store a ServiceStateSaver, and each callback hands the stream
 * to the state's load or save.
 */
package unnamed;

import com.dorrarex.components.io.SafeFileStorage;
import com.norsavia.shared.iface.ServiceState;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.File;

public final class ServiceStateFileStorage implements ServiceStateStorage {
  private final File file;

  public ServiceStateFileStorage(File file) {
    this.file = file;
  }

  @Override
  public final void read(ServiceState serviceState) {
    SafeFileStorage.restore(this.file, new ServiceStateLoader(this, serviceState));
  }

  @Override
  public final void write(ServiceState serviceState) {
    SafeFileStorage.store(this.file, new ServiceStateSaver(this, serviceState));
  }
}
