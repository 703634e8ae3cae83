/*
 * Collects quarantine items that the remote side sends back. Each callback reads one item's fields
 * and appends the item to a list, and getList returns that live list, so it keeps growing across
 * every listing that uses the same instance.
 */
package com.norsavia.antivirus.impl;

import com.norsavia.antivirus.QuarantineItemInfo;
import com.norsavia.remoting.IDispatcher;
import com.norsavia.remoting.IParamsReader;
import com.norsavia.remoting.IParamsWriter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class QuarantineDispatcher implements IDispatcher {

    private final ArrayList<QuarantineItemInfo> mItems = new ArrayList<QuarantineItemInfo>();

    public interface QuarantineCallbackHandler {
        boolean quarantineList(QuarantineItemInfo item);
    }

    public List<QuarantineItemInfo> getList() {
        return mItems;
    }

    @Override
    public void handleEvent(IParamsReader request, IParamsWriter response) {
        final QuarantineItemInfo item = new QuarantineItemInfo();
        // Fields are read in wire order: file name, path, virus name, quarantine name, then catch
        // time.
        item.mFileName = request.getString();
        item.mFilePath = request.getString();
        item.mVirusName = request.getString();
        item.mQuarantineName = request.getString();
        item.mCatchDate = request.getInt();
        // The catch time is in seconds. The 1000L makes the multiplication long, because an int
        // product would overflow above 2,147,483 seconds.
        item.mCatchDateStr = new Date(item.mCatchDate * 1000L).toLocaleString();

        mItems.add(item);
        response.putBoolean(true);
    }
}
