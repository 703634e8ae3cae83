package app.customization;

import app.bridge.CompositeCallback;

import com.norsavia.core.SdkInitializationStage;

import network.ProxyStatus;

/**
 * A component of the SDK started at one initialization stage; its status is available once it
 * has started.
 */
public interface ProxyComponent {
    /** The stage at which the component is started. */
    SdkInitializationStage getStage();

    /** Sets the callback the component reports to. */
    void setLocator(CompositeCallback callback);

    /** Null until the component has started. */
    ProxyStatus getStatus();

    /** Starts the component with the initialization node. */
    void startObserving(BitSetNode node);
}
