package com.kl.common_base.net.entity;

/**
 * Reply of the older api/v1 sign-in and sign-up calls (RetrofitClient): the issued token.
 */
public class token {
    private String token;
}
