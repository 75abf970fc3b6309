/*
 * Holds one cargo listing as eleven strings: company, time, cargo type and count, start and
 * destination, vehicle type and length, cargo demand, owner price and lowest price. Getters and
 * setters store and return values unchanged with no parsing or validation, so each field reads
 * null until set and prices and counts must be parsed before arithmetic.
 */
package net.torlevo.utillibrary.Entity;

public class SourceTest {
    private String company;

    /**
     * time is free text; no format is enforced.
     */
    private String time;

    private String cargo_type;

    private String cargo_count;

    private String start_part;

    private String destination_part;

    private String car_type;

    private String car_length;

    private String cargo_demand;

    /**
     * owner_price and lowest_price are independent; nothing checks that the lowest price is not
     * above the owner price or ties either to the other.
     */
    private String owner_price;

    private String lowest_price;

    /**
     * Accessors for the last three fields come first, ahead of those for company and the rest;
     * order has no effect on behaviour.
     */
    public String getCargo_demand() {
        return cargo_demand;
    }

    public void setCargo_demand(String cargo_demand) {
        this.cargo_demand = cargo_demand;
    }

    public String getOwner_price() {
        return owner_price;
    }

    public void setOwner_price(String owner_price) {
        this.owner_price = owner_price;
    }

    public String getLowest_price() {
        return lowest_price;
    }

    public void setLowest_price(String lowest_price) {
        this.lowest_price = lowest_price;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCargo_type() {
        return cargo_type;
    }

    public void setCargo_type(String cargo_type) {
        this.cargo_type = cargo_type;
    }

    public String getCargo_count() {
        return cargo_count;
    }

    public void setCargo_count(String cargo_count) {
        this.cargo_count = cargo_count;
    }

    public String getStart_part() {
        return start_part;
    }

    public void setStart_part(String start_part) {
        this.start_part = start_part;
    }

    public String getDestination_part() {
        return destination_part;
    }

    public void setDestination_part(String destination_part) {
        this.destination_part = destination_part;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getCar_length() {
        return car_length;
    }

    public void setCar_length(String car_length) {
        this.car_length = car_length;
    }

}
