/*
 * Only nests PlayInfoBean inside PlayInfoListBean; both classes have no members.
 */
package com.example.oceanpowerchemical.json;

public class VideoInfoData {

    public static class PlayInfoListBean {

        public static class PlayInfoBean {
        }
    }
}
