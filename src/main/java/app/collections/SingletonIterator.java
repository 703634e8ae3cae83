package app.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.reflect.jvm.internal.impl.util.OneElementArrayMap;
import kotlin.jvm.internal.markers.KMappedMarker;

/*
 * Iterator over a single element. For kind 0 the value itself is returned,
 * otherwise the value is a OneElementArrayMap whose value is returned.
 */
public final class SingletonIterator implements Iterator, KMappedMarker {
    public final int kind;

    public boolean pending;
    public final Object value;

    /**
     * A kind other than 0 requires value to be a OneElementArrayMap. Otherwise next throws ClassCastException.
     */
    public SingletonIterator(final Object value, final int kind) {
        this.kind = kind;

        this.value = value;
        this.pending = true;
    }

    @Override
    public final boolean hasNext() {
        switch (kind) {
            case 0:
                return pending;
            default:
                return pending;
        }
    }

    @Override
    public final Object next() {
        switch (kind) {
            case 0:
                if (!pending) {
                    throw new NoSuchElementException();
                }
                pending = false;
                return value;
            default:
                if (!pending) {
                    throw new NoSuchElementException();
                }
                pending = false;
                // The cast happens only on the first next call, so a mismatched kind surfaces here
                // rather than in the constructor.
                return ((OneElementArrayMap) value).getValue();
        }
    }

    /**
     * Both kinds refuse removal; only the exception message differs.
     */
    @Override
    public final void remove() {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
