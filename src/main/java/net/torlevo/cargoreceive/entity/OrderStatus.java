/*
 * One status entry of an order, carrying ids, status, title, address, date and memo as Strings. It
 * is made Parcelable so it can travel in an Intent or Bundle. writeToParcel writes the eight
 * fields in a fixed order, and the Parcel constructor, called through CREATOR, reads them back in
 * that same order. The no-argument constructor lets callers fill an instance through setters
 * instead.
 */
package net.torlevo.cargoreceive.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderStatus implements Parcelable {

    private String of_id;
    private String of_sj_uid;
    private String of_ord_id;

    private String of_status;
    private String of_title;
    private String of_address;
    private String of_date;
    private String of_memo;

    /**
     * Android finds the unparceling factory only through a public static final field named
     * CREATOR, so its name and modifiers must stay as they are.
     */
    public static final Creator<OrderStatus> CREATOR = new Creator<OrderStatus>() {
        @Override
        public OrderStatus createFromParcel(Parcel in) {
            return new OrderStatus(in);
        }
        // Used when a Parcel holds an array of these; it returns an array of nulls for the caller
        // to fill.
        @Override
        public OrderStatus[] newArray(int size) {
            return new OrderStatus[size];
        }
    };

    /**
     * Parcel data carries no field names, so the read order here must match writeToParcel exactly.
     * Swapping two reads, say of_status and of_title, would silently swap their values.
     */
    public OrderStatus(Parcel in){
        of_id = in.readString();
        of_sj_uid = in.readString();
        of_ord_id = in.readString();
        of_status = in.readString();
        of_title = in.readString();
        of_address = in.readString();
        of_date = in.readString();
        of_memo = in.readString();
    }

    public OrderStatus() {

    }

    public void setOf_id(String of_id) {
        this.of_id = of_id;
    }

    public String getOf_id() {
        return of_id;
    }

    public void setOf_sj_uid(String of_sj_uid) {
        this.of_sj_uid = of_sj_uid;
    }

    public String getOf_sj_uid() {
        return of_sj_uid;
    }

    public void setOf_ord_id(String of_ord_id) {
        this.of_ord_id = of_ord_id;
    }

    public String getOf_ord_id() {
        return of_ord_id;
    }

    public void setOf_status(String of_status) {
        this.of_status = of_status;
    }

    public String getOf_status() {
        return of_status;
    }

    public void setOf_title(String of_title) {
        this.of_title = of_title;
    }

    public String getOf_title() {
        return of_title;
    }

    public void setOf_address(String of_address) {
        this.of_address = of_address;
    }

    public String getOf_address() {
        return of_address;
    }

    public String getOf_date() {
        return of_date;
    }

    public void setOf_date(String of_date) {
        this.of_date = of_date;
    }

    public void setOf_memo(String of_memo) {
        this.of_memo = of_memo;
    }

    public String getOf_memo() {
        return of_memo;
    }

    /**
     * Zero says the parcel holds no file descriptors, which fits because only strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(of_id);
        dest.writeString(of_sj_uid);
        dest.writeString(of_ord_id);
        dest.writeString(of_status);
        dest.writeString(of_title);
        dest.writeString(of_address);
        dest.writeString(of_date);
        dest.writeString(of_memo);
    }
}
