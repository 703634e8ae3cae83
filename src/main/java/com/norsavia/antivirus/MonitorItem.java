/*
 * Holds one monitored directory path with its monitor flags; both are fixed at construction and
 * only read back through the two getters.
 */
package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

@PublicAPI
public final class MonitorItem
{
    private final String mPath;
    private final int    mFlags;

    public MonitorItem(String path, int flags)
    {
        mPath = path;
        mFlags = flags;
    }

    public int getFlags()
    {
        return mFlags;
    }

    public String getPath()
    {
        return mPath;
    }
}
