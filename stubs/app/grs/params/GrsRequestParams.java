// Stand-in for Huawei HMS GRS's request parameters (not served): the app's description and the context to ask from.
package app.grs.params;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;

public final class GrsRequestParams {
    public final Context context;
    public final GrsBaseInfo baseInfo;

    public GrsRequestParams(Context context, GrsBaseInfo baseInfo) {
        this.context = context;
        this.baseInfo = baseInfo;
    }
}
