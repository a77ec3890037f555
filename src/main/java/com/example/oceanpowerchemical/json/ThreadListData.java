/*
 * Holds a list of ThreadListBean entries, each a tid and a subject as Strings, read through
 * getThreadlist() and then per entry.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class ThreadListData {

    /**
     * Null until setThreadlist is called; the getter returns this same reference, not a copy.
     */
    private List<ThreadListBean> threadlist;

    public List<ThreadListBean> getThreadlist() {
        return threadlist;
    }

    public void setThreadlist(List<ThreadListBean> threadlist) {
        this.threadlist = threadlist;
    }

    public static class ThreadListBean {

        private String tid;
        private String subject;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }
}
