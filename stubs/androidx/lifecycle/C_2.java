// Stand-in for the app's single-delivery LiveData, kept by the app in androidx.lifecycle (not part of any served artifact): each value set reaches one observer delivery only.
package androidx.lifecycle;

import java.util.concurrent.atomic.AtomicBoolean;

public class C_2<T> extends MutableLiveData<T> {
    /** True while a value waits for its one delivery. */
    public final AtomicBoolean m = new AtomicBoolean(false);
    public final int kind;

    public C_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        super.observe(owner, value -> {
            if (m.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }

    @Override
    public void setValue(T value) {
        m.set(true);
        super.setValue(value);
    }

    /** The current value. */
    public T d() {
        return getValue();
    }

    /** Sets the value on the main thread. */
    public void i(T value) {
        setValue(value);
    }

    /** Posts the value from any thread. */
    public void k(T value) {
        postValue(value);
    }
}
