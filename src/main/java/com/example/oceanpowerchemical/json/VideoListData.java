/*
 * Holds video listing data in nested beans: VideoListData wraps one VideoListBean, which holds a
 * list of VideoBean entries and a DoubleVideoBean pairing two VideoBeans. Each VideoBean has an
 * id, title, cover URL, status, timestamps as strings, a float duration, an int size and a
 * SnapshotsBean with an array of snapshot strings. Fields use capitalized names and the accessors
 * build on them, for example getVideoId reads VideoId.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class VideoListData {


    /**
     * The field name starts with a capital letter; setVideoList assigns it without this., which
     * works because the parameter is videoList in lower case.
     */
    private VideoListBean VideoList;

    public VideoListBean getVideoList() {
        return VideoList;
    }

    public void setVideoList(VideoListBean videoList) {
        VideoList = videoList;
    }

    public static class VideoListBean {
        private List<VideoBean> Video;

        /**
         * Field and type share the name DoubleVideoBean; Java reads the name as a type in
         * declarations and as this field in expressions, so setDoubleVideoBean assigns the field.
         */
        private DoubleVideoBean DoubleVideoBean;

        /**
         * getVideo returns the list itself, so a caller's edits change this bean; it is null
         * unless set.
         */
        public List<VideoBean> getVideo() {
            return Video;
        }

        public void setVideo(List<VideoBean> video) {
            Video = video;
        }

        public DoubleVideoBean getDoubleVideoBean() {
            return DoubleVideoBean;
        }

        public void setDoubleVideoBean(DoubleVideoBean doubleVideoBean) {
            DoubleVideoBean = doubleVideoBean;
        }

        public static class VideoBean {
            /**
             * CreationTime : 2020-02-02T21:53:54Z
             * Status : Normal
             * CreateTime : 2020-02-02T21:51:03Z
             * VideoId : 5285890807011082048
             * ModifyTime : 2020-02-02T21:53:54Z
             * Title : [H.264+AAC]_Big_Buck_Bunny_1080p30fps_8Mbps
             * Duration : 627.5140000000000
             * Size : 70093728
             */

            private String CoverURL;
            private String CreationTime;
            private String Status;
            private String CreateTime;
            /**
             * Kept as a string: the sample id has 19 digits, beyond int range, and a string keeps
             * every digit without numeric conversion.
             */
            private String VideoId;
            private String ModifyTime;
            private String Title;
            private SnapshotsBean Snapshots;
            /**
             * A float keeps about seven significant digits, so a sample value like 627.514 is
             * stored only approximately.
             */
            private float Duration;
            /**
             * Size is an int; the sample's 70093728 fits, and the largest value an int can hold is
             * 2147483647.
             */
            private int Size;

            public String getCoverURL() {
                return CoverURL;
            }

            public void setCoverURL(String coverURL) {
                CoverURL = coverURL;
            }

            public String getCreationTime() {
                return CreationTime;
            }

            public void setCreationTime(String creationTime) {
                CreationTime = creationTime;
            }

            public String getStatus() {
                return Status;
            }

            public void setStatus(String status) {
                Status = status;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String createTime) {
                CreateTime = createTime;
            }

            public float getDuration() {
                return Duration;
            }

            public void setDuration(float duration) {
                Duration = duration;
            }

            public String getVideoId() {
                return VideoId;
            }

            public void setVideoId(String videoId) {
                VideoId = videoId;
            }

            public String getModifyTime() {
                return ModifyTime;
            }

            public void setModifyTime(String modifyTime) {
                ModifyTime = modifyTime;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public int getSize() {
                return Size;
            }

            public void setSize(int size) {
                Size = size;
            }

            public SnapshotsBean getSnapshots() {
                return Snapshots;
            }

            public void setSnapshots(SnapshotsBean snapshots) {
                Snapshots = snapshots;
            }

            public static class SnapshotsBean {
                /**
                 * Stored and returned by reference; null unless set.
                 */
                private String[] Snapshot;

                public String[] getSnapshot() {
                    return Snapshot;
                }

                public void setSnapshot(String[] snapshot) {
                    Snapshot = snapshot;
                }
            }
        }

    // Holds two videos shown side by side
    public static  class  DoubleVideoBean {

            /**
             * Two independent slots; either can be null, and nothing here checks that both are set
             * or that they differ.
             */
            private VideoBean firstDataBean;
            private VideoBean secondDataBean;

        public VideoBean getFirstDataBean() {
            return firstDataBean;
        }

        public void setFirstDataBean(VideoBean firstDataBean) {
            this.firstDataBean = firstDataBean;
        }

        public VideoBean getSecondDataBean() {
            return secondDataBean;
        }

        public void setSecondDataBean(VideoBean secondDataBean) {
            this.secondDataBean = secondDataBean;
        }
    }
    }
}
