package com.kl.common_base.net.entity;

/**
 * Reply of the older api/v1/doc calls (RetrofitClient): a page of uploaded recording documents,
 * and in DocsBean one document. The calls only name the types; no caller reads their fields.
 */
public class DocListEntity {

    public static class DocsBean {
    }
}
