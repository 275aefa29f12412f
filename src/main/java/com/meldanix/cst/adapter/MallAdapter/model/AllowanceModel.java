/*
 * Holds one page of allowance records: out and in are the period totals kept as strings, and
 * result is the record list that TransactionCreditsAdapter draws; fields have getters only.
 */
package com.meldanix.cst.adapter.MallAdapter.model;

import java.util.List;

/**
 * One page of 抵用金 / 购物金 records with the out / in totals of the chosen period (Gson).
 */
public class AllowanceModel {

    private String out;
    private String in;
    /**
     * Has no initializer, so this is null if it is never filled.
     */
    private List<Result> result;

    public String getOut() {
        return out;
    }

    public String getIn() {
        return in;
    }

    public List<Result> getResult() {
        return result;
    }

    /**
     * One record; amount must be numeric text for display, and type "收入" marks income.
     */
    public static class Result {
        private String amount;
        private String desc;
        private String phone;
        private String time;
        private String type;
        private String way;

        public String getAmount() {
            return amount;
        }

        public String getDesc() {
            return desc;
        }

        public String getPhone() {
            return phone;
        }

        public String getTime() {
            return time;
        }

        public String getType() {
            return type;
        }

        public String getWay() {
            return way;
        }
    }
}
