/*
 * Holds a store's review list response: the count for each tab (all, good, wrong) as strings, plus
 * the current page of Evaluate entries. Each Evaluate is a flat set of string fields with getters
 * and setters and no logic.
 */
package com.meldanix.cst.adapter.MallAdapter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺评价列表（ajax_get_list）：各标签的条数和当前页的评价
 */
public class EvaluateModel {
    /**
     * Counts stay strings, e.g. "12", so callers parse them before doing arithmetic.
     */
    private String all_count;
    private String good_count;
    private String wrong_count;
    /**
     * Starts as an empty ArrayList, so a new instance returns an empty list rather than null.
     * setList replaces the reference, and setList(null) brings null back.
     */
    private List<Evaluate> list = new ArrayList<>();

    public String getAll_count() {
        return all_count;
    }

    public void setAll_count(String all_count) {
        this.all_count = all_count;
    }

    public String getGood_count() {
        return good_count;
    }

    public void setGood_count(String good_count) {
        this.good_count = good_count;
    }

    public String getWrong_count() {
        return wrong_count;
    }

    public void setWrong_count(String wrong_count) {
        this.wrong_count = wrong_count;
    }

    public List<Evaluate> getList() {
        return list;
    }

    /**
     * The given list is stored, not copied, so later changes by the caller show through getList.
     */
    public void setList(List<Evaluate> list) {
        this.list = list;
    }

    /**
     * One review. score, add_time and merchant_reply_time are raw strings with no parsing or range
     * check here, and pic is a single string field rather than a list.
     */
    public static class Evaluate {
        private String avatar;
        private String nickname;
        private String add_time;
        private String score;
        private String comment;
        private String goods;
        private String merchant_reply_content;
        private String merchant_reply_time;
        private String pic;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getGoods() {
            return goods;
        }

        public void setGoods(String goods) {
            this.goods = goods;
        }

        public String getMerchant_reply_content() {
            return merchant_reply_content;
        }

        public void setMerchant_reply_content(String merchant_reply_content) {
            this.merchant_reply_content = merchant_reply_content;
        }

        public String getMerchant_reply_time() {
            return merchant_reply_time;
        }

        public void setMerchant_reply_time(String merchant_reply_time) {
            this.merchant_reply_time = merchant_reply_time;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
