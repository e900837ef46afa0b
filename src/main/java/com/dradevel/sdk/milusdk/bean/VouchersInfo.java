/*
 * Gson fills one page of the getVoucherList answer: the vouchers, which VoucherAdapter appends,
 * and the paging numbers.
 */
package com.dradevel.sdk.milusdk.bean;

import java.util.List;

/** One page of the voucher list. */
public class VouchersInfo {
    /**
     * Null when the answer has no list, and VoucherAdapter.addData throws on null.
     */
    private List<Voucher> list;
    private PaginationBean pagination;

    public List<Voucher> getList() {
        return list;
    }

    public PaginationBean getPagination() {
        return pagination;
    }

    public static class Voucher {
        private String id;
        private String name;
        private String amount;
        /**
         * Defaults to false when absent, leaving the receive button enabled.
         */
        private boolean received;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public boolean isReceived() {
            return received;
        }
    }

    /**
     * Pages count from 1, so currentPage 2 with perPage 10 covers items 11 to 20 of totalCount.
     */
    public static class PaginationBean {
        private int currentPage;
        private int perPage;
        private int totalCount;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPerPage() {
            return perPage;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }
}
