package net.torlevo.containersend.entity;

import net.torlevo.utillibrary.Entity.Price;

/** A row of the container order list (orderapi 401301, ord_detail[]): the listing row with the lowest bid, weight and goods id. */
public class OrderUnDone extends Price {
    private String hp_id;
    private String bid_price;
    private String freight_weight;

    public String getHp_id() {
        return hp_id;
    }

    public void setHp_id(String hp_id) {
        this.hp_id = hp_id;
    }

    public String getBid_price() {
        return bid_price;
    }

    public void setBid_price(String bid_price) {
        this.bid_price = bid_price;
    }

    public String getFreight_weight() {
        return freight_weight;
    }

    public void setFreight_weight(String freight_weight) {
        this.freight_weight = freight_weight;
    }
}
