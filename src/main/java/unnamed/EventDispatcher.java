/*
 * Publish/subscribe hub keyed by event type. Listeners are stored per event class in a map guarded
 * by the instance lock. subscribe infers the class from the listener's generic ValueCallback
 * interface by reflection, while subscribeTo takes the class explicitly. post2 gathers every
 * listener registered for the event's class or any of its supertypes, then calls them outside the
 * lock. Because of that, listeners may subscribe or unsubscribe during delivery without modifying
 * the map while it is being iterated.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class EventDispatcher implements EventRouter
{
    /**
     * Maps each event class to its set of listeners. A class key is present only while its set is
     * non-empty, because unsubscribe removes entries that become empty.
     */
    private final HashMap<Class<? extends Event2>, Set<ValueCallback<? extends Event2>>> listeners;

    public EventDispatcher()
    {
        listeners = new HashMap<Class<? extends Event2>, Set<ValueCallback<? extends Event2>>>();
    }

    @Override
    public final <E extends Event2> void subscribeTo(Class<? extends E> event, ValueCallback<E> listener)
    {
        synchronized (this)
        {
            // Using a set suppresses duplicates: subscribing an equal listener twice for one class
            // stores it once, by equals and hashCode.
            Set<ValueCallback<? extends Event2>> set = listeners.get(event);
            if (set == null)
            {
                // Sized for a single entry, the listener being added.
                set = new HashSet<ValueCallback<? extends Event2>>(1);
                set.add(listener);
                listeners.put(event, set);
            }
            else
            {
                set.add(listener);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <E extends Event2> void subscribe(ValueCallback<E> listener)
    {
        ValueCallback usedListener;
        // A ProgressBinder wraps another listener. The wrapped listener's class is inspected for
        // the type argument, but the wrapper itself is what gets registered under that class.
        if (listener instanceof ProgressBinder)
        {
            usedListener = ((ProgressBinder) listener).getListener();
        }
        else
        {
            usedListener = listener;
        }

        // Searches the class and its superclasses for the first parameterized ValueCallback
        // interface; for example, a class implementing ValueCallback<FooEvent> gives FooEvent as
        // the key. A raw implementation gives null and leads to the exception below.
        final ParameterizedType parameterizedType = findListenerInterface(usedListener.getClass());
        if (parameterizedType == null)
        {
            throw new IllegalArgumentException("Listener interface were not found for listener "
                    + usedListener.getClass().getName());
        }

        final Type[] typeParameters = parameterizedType.getActualTypeArguments();
        if (typeParameters.length == 0)
        {
            throw new IllegalArgumentException(
                    "Type arguments are not mentioned for " + usedListener.getClass().getName() +
                            ", use addListener(Class, AppEventListener) instead");
        }
        // The first type argument must be a concrete class; if it is a type variable or a
        // parameterized type, this cast throws ClassCastException.
        subscribeTo((Class<E>) typeParameters[0], listener);
    }

    @Override
    public final <E extends Event2> void unsubscribe(ValueCallback<E> listener)
    {
        synchronized (this)
        {
            // Every class entry is scanned because the same listener may be registered under
            // several classes; matching uses equals.
            for (Iterator<Class<? extends Event2>> iterator = listeners.keySet().iterator(); iterator.hasNext(); )
            {
                Class<? extends Event2> type = iterator.next();
                final Set<ValueCallback<? extends Event2>> listeners = this.listeners.get(type);
                for (Iterator<ValueCallback<? extends Event2>> innerIterator = listeners.iterator();
                     innerIterator.hasNext(); )
                {
                    ValueCallback<? extends Event2> innerListener = innerIterator.next();
                    if (innerListener.equals(listener))
                    {
                        innerIterator.remove();
                    }
                }

                if (listeners.isEmpty())
                {
                    // Removing through the key-set iterator drops the now-empty entry without
                    // disturbing the ongoing iteration.
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public final <E extends Event2> void post2(E event)
    {
        // The snapshot is taken under the lock. Because it is a set, a listener registered under
        // both an event class and one of its supertypes is called only once.
        final Set<ValueCallback<? extends Event2>> listenerListCopy = new HashSet<ValueCallback<? extends Event2>>();
        synchronized (this)
        {
            final Set<Class<? extends Event2>> keySet = listeners.keySet();
            for (final Class<? extends Event2> aClass : keySet)
            {
                // isAssignableFrom matches the key itself and any of its supertypes, so a listener
                // registered for Event2 receives every event.
                if (aClass.isAssignableFrom(event.getClass()))
                {
                    listenerListCopy.addAll(listeners.get(aClass));
                }
            }
        }
        // Delivery order follows HashSet iteration order, which is unspecified.
        for (ValueCallback listener: listenerListCopy)
        {
            listener.add(event);
        }
    }

    /**
     * Find generic listener interface among given {@link Class} and its superclasses
     *
     * @param c object to find listener interface
     * @return generic listener interface or null
     */
    private static ParameterizedType findListenerInterface(Class<?> c)
    {
        // Stops at Object. The class's own directly declared interfaces are checked before its
        // superclass; interfaces extended by those interfaces are not searched.
        while (!c.equals(Object.class))
        {
            final Type[] genericInterfaces = c.getGenericInterfaces();
            final ParameterizedType listener = findListenerType(genericInterfaces);
            if (listener != null)
            {
                return listener;
            }
            c = c.getSuperclass();
        }
        return null;
    }

    /**
     * Find {@link ValueCallback} interface among {@link Type} objects
     *
     * @param types to search
     * @return {@link ValueCallback} interface or null
     */
    private static ParameterizedType findListenerType(Type[] types)
    {
        for (final Type type: types)
        {
            if (type instanceof ParameterizedType &&
                    ValueCallback.class.isAssignableFrom((Class<?>) ((ParameterizedType) type).getRawType()))
            {
                return (ParameterizedType) type;
            }
        }
        return null;
    }
}
