package com.kl.common_base.net.entity;

import java.util.List;

/**
 * Reply of the older api/v1/doc calls (RetrofitClient): a page of uploaded recording documents.
 * DocsBean holds the fields RetrofitClient.uploadDoc sends, plus the server's id.
 */
public class DocListEntity {
    private List<DocsBean> docs;

    public List<DocsBean> getDocs() {
        return docs;
    }

    public static class DocsBean {
        private String id;

        private String date;

        private String md5;

        private String note;

        public String getId() {
            return id;
        }

        public String getDate() {
            return date;
        }

        public String getMd5() {
            return md5;
        }

        public String getNote() {
            return note;
        }
    }
}
