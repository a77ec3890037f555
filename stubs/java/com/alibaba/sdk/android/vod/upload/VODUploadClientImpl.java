// Stand-in for Aliyun VOD upload SDK's VODUploadClientImpl: the list uploader, created but never
// called by the app.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

public class VODUploadClientImpl implements VODUploadClient {
    public VODUploadClientImpl(Context context) {
    }
}
