/*
 * Mutable list that a serializer fills in order before handing it to AppUtils.serializeToBytes.
 */
package unnamed;

import java.util.ArrayList;

public final class HashBuffer
{
    public final ArrayList items;


    public HashBuffer()
    {
        items = new ArrayList();
    }
}
