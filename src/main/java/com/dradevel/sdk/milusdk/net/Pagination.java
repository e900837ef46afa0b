package com.dradevel.sdk.milusdk.net;

/** The page of a list to ask for, from 1, and its size. */
public class Pagination {
    public int page;
    public int perPage;

    public Pagination(int page, int perPage) {
        this.page = page;
        this.perPage = perPage;
    }
}
