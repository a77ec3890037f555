// Stand-in for Aliyun VOD upload SDK's VODUploadClient: the list uploader, which the app creates
// but never calls.
package com.alibaba.sdk.android.vod.upload;

public interface VODUploadClient {
}
