/*
 * Maps the contracts reply into nested read-only classes: the outer status, a Result page holding
 * pageNum, total and the list, and one ContractInfo per contract. There are no setters or value
 * constructors, so the fields can only be filled by reflection; otherwise they stay 0 or null. The
 * reply's message is not kept.
 */
package com.valronex.common.bean.mycenter;

import java.util.List;

/**
 * 我的合同列表: the answer of uri_get_contracts, {status, message, result:{pageNum, total, list:[...]}}.
 */
public class ContractListInfo {

    private int status;
    private Result result;

    public int getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private int pageNum;
        /**
         * Read as given; nothing here checks it against the list's size.
         */
        private int total;
        private List<ContractInfo> list;

        public int getPageNum() {
            return pageNum;
        }

        public int getTotal() {
            return total;
        }

        public List<ContractInfo> getList() {
            return list;
        }

        /**
         * One contract. contractStatus: 1 to be signed, 2 in force, 3 no longer valid (refunded),
         * -1 refund under way, -2 course being transferred.
         */
        public static class ContractInfo {
            private String contractNo;
            private String courseName;
            /**
             * The amount is a double, while both dates stay as the server's text, unparsed.
             */
            private double amount;
            private String effectiveDate;
            private String endDate;
            /**
             * Reads 0 when the reply omits it, and 0 is not one of the listed statuses.
             */
            private int contractStatus;
            private String stuCourseId;

            public String getContractNo() {
                return contractNo;
            }

            public String getCourseName() {
                return courseName;
            }

            public double getAmount() {
                return amount;
            }

            public String getEffectiveDate() {
                return effectiveDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public int getContractStatus() {
                return contractStatus;
            }

            public String getStuCourseId() {
                return stuCourseId;
            }
        }
    }
}
