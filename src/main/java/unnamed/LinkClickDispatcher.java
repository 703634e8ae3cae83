/*
 * Fans a clicked link string out to the listeners registered for that exact string and to those
 * under the null key, which hear every string. addListener fills the map; onLinkClicked copies the
 * matching listeners under the map's lock, then calls them outside it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class LinkClickDispatcher implements StringListener {

    /** Обработчики по строке; под ключом null лежат обработчики для любой строки */
    private final HashMap listeners = new HashMap();

    @Override
    public final void onLinkClicked(String s)
    {
        // Null is rejected because null is the catch-all key rather than a link.
        if(s == null)
        {
            throw new IllegalArgumentException();
        }
        ArrayList result = collectListeners(s);
        for(Iterator iterator = result.iterator(); iterator.hasNext();)
        {
            ((StringListener)iterator.next()).onLinkClicked(s);
        }

    }

    private ArrayList collectListeners(String s)
    {
        // Because dispatch runs on this copy, listeners may register others mid-dispatch; a
        // listener stored under both the string and null is called twice.
        ArrayList result = new ArrayList();
        synchronized(listeners)
        {
            List list = (List)listeners.get(s);
            if(list != null)
            {
                result.addAll(list);
            }
            List list2 = (List)listeners.get(null);
            if(list2 != null)
            {
                result.addAll(list2);
            }
        }
        return result;
    }

    public final void addListener(String s, StringListener _listener)
    {
        if(_listener == null)
        {
            throw new IllegalArgumentException();
        }
        synchronized(listeners)
        {
            List list = (List)listeners.get(s);
            if(list == null)
            {
                list = new ArrayList();
                listeners.put(s, list);
            }
            // Repeat registrations under the same key are ignored.
            if(!list.contains(_listener))
            {
                list.add(_listener);
            }
        }
    }
}
