/*
 * A component that reports the ProductLocatorInited stage and gives a status from getStatus, while
 * setLocator and startObserving have no effect.
 */
package app.stage;

import app.bridge.CompositeCallback;
import app.customization.BitSetNode;
import app.customization.ProxyComponent;
import app.marker.SupportMarker;
import com.norsavia.core.SdkInitializationStage;
import network.ProxyStatus;

public final class ProductLocatorInitStep implements ProxyComponent {
  @Override public final SdkInitializationStage getStage() {
    return SdkInitializationStage.ProductLocatorInited;
  }

  @Override public final void setLocator(CompositeCallback callback) {
  }

  @Override public final ProxyStatus getStatus() {
    // A new instance is made on every call, so two calls never return the same object.
    return new SupportMarker();
  }

  @Override public final void startObserving(BitSetNode node) {

  }
}
