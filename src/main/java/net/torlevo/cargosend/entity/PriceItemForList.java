/*
 * Carries one page of bid results: a count and a page number as text, plus a list of per-bid
 * records that combine bid, bidder and truck values in one flat bean. The wrapper and the nested
 * bean only store and return references, so building a page means filling OrderBidBean instances,
 * collecting them in a list and passing that list to setOrder_bid.
 */
package net.torlevo.cargosend.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable page wrapper around a list of bids. The nested bean implements Serializable too,
 * so a wrapper with a non-empty list can be serialized as long as the list itself is
 * serializable.
 */
public class PriceItemForList implements Serializable {

    /**
     * count and pageNo are never parsed or checked, and nothing links count to order_bid.size(),
     * so the two can disagree.
     */
    private String count;
    private String pageNo;
    private List<OrderBidBean> order_bid;

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through the result changes
     * this page; it is null if setOrder_bid was never called.
     */
    public List<OrderBidBean> getOrder_bid() {
        return order_bid;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * through getOrder_bid.
     */
    public void setOrder_bid(List<OrderBidBean> order_bid) {
        this.order_bid = order_bid;
    }

    /**
     * Being a static nested class, it can be created and serialized without an enclosing
     * PriceItemForList instance. Neither class declares serialVersionUID, so the runtime computes
     * one from each class's shape; adding, removing or retyping a field changes it, and data
     * serialized before the change no longer deserializes.
     */
    public static class OrderBidBean implements Serializable {

        /**
         * The truck and score values are all text, so sorting bids by truck_worked_years or
         * u_score needs parsing first; left as strings, "9" orders after "10".
         */
        private String truck_worked_years;
        private String truck_finished;
        private String truck_weight;
        private String truck_height;
        private String truck_vender;
        private String truck_typ_cn_name;
        private String truck_regist_city;
        private String truck_offen_city;
        private String truck_is_auth;
        private String u_score;
        private String u_personal_is_auth;

        /**
         * Fields are declared in several places between accessors; their position has no effect,
         * and each stays null until its setter runs.
         */
        private String u_id;

        public String getU_sj_is_auth() {
            return u_sj_is_auth;
        }

        public void setU_sj_is_auth(String u_sj_is_auth) {
            this.u_sj_is_auth = u_sj_is_auth;
        }

        private String u_sj_is_auth;

        public String getBid_id() {
            return bid_id;
        }

        public void setBid_id(String bid_id) {
            this.bid_id = bid_id;
        }

        public String getU_id() {
            return u_id;
        }

        public void setU_id(String u_id) {
            this.u_id = u_id;
        }

        public String getBid_price() {
            return bid_price;
        }

        public void setBid_price(String bid_price) {
            this.bid_price = bid_price;
        }

        /**
         * This bid_price belongs to one bid and shares no type with the same-named field on
         * PriceDetail, so a value must be copied across explicitly.
         */
        private String bid_time;
        private String bid_id;
        private String bid_price;
        private String bid_status;
        private String u_realname;
        private String u_pic;

        public String getBid_time() {
            return bid_time;
        }

        public void setBid_time(String bid_time) {
            this.bid_time = bid_time;
        }


        public String getBid_status() {
            return bid_status;
        }

        public void setBid_status(String bid_status) {
            this.bid_status = bid_status;
        }

        public String getU_realname() {
            return u_realname;
        }

        public void setU_realname(String u_realname) {
            this.u_realname = u_realname;
        }

        public String getU_pic() {
            return u_pic;
        }

        public void setU_pic(String u_pic) {
            this.u_pic = u_pic;
        }

        public String getTruck_worked_years() {
            return truck_worked_years;
        }

        public void setTruck_worked_years(String truck_worked_years) {
            this.truck_worked_years = truck_worked_years;
        }

        public String getTruck_finished() {
            return truck_finished;
        }

        public void setTruck_finished(String truck_finished) {
            this.truck_finished = truck_finished;
        }

        public String getTruck_weight() {
            return truck_weight;
        }

        public void setTruck_weight(String truck_weight) {
            this.truck_weight = truck_weight;
        }

        public String getTruck_height() {
            return truck_height;
        }

        public void setTruck_height(String truck_height) {
            this.truck_height = truck_height;
        }

        public String getTruck_vender() {
            return truck_vender;
        }

        public void setTruck_vender(String truck_vender) {
            this.truck_vender = truck_vender;
        }

        public String getTruck_typ_cn_name() {
            return truck_typ_cn_name;
        }

        public void setTruck_typ_cn_name(String truck_typ_cn_name) {
            this.truck_typ_cn_name = truck_typ_cn_name;
        }

        public String getTruck_regist_city() {
            return truck_regist_city;
        }

        public void setTruck_regist_city(String truck_regist_city) {
            this.truck_regist_city = truck_regist_city;
        }

        public String getTruck_offen_city() {
            return truck_offen_city;
        }

        public void setTruck_offen_city(String truck_offen_city) {
            this.truck_offen_city = truck_offen_city;
        }

        public String getTruck_is_auth() {
            return truck_is_auth;
        }

        public void setTruck_is_auth(String truck_is_auth) {
            this.truck_is_auth = truck_is_auth;
        }

        public String getU_score() {
            return u_score;
        }

        public void setU_score(String u_score) {
            this.u_score = u_score;
        }

        public String getU_personal_is_auth() {
            return u_personal_is_auth;
        }

        public void setU_personal_is_auth(String u_personal_is_auth) {
            this.u_personal_is_auth = u_personal_is_auth;
        }
    }
}
