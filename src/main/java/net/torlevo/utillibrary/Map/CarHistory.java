/*
 * Holds one record of nine string fields and lets it travel between Android components as a
 * Parcelable. Callers fill it field by field through the setters. writeToParcel writes the fields
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order.
 */
package net.torlevo.utillibrary.Map;

import android.os.Parcel;
import android.os.Parcelable;

public class CarHistory implements Parcelable {

    private String vp_id;

    private String vp_lat;

    private String vp_lon;

    private String vp_utc;
    private String vp_spd;
    private String vp_drc;
    private String  vp_bst;
    private String vp_alc;
    private String vp_est;

    /**
     * Empty constructor for building a record through the setters.
     */
    public CarHistory() {
    }

    public String getVp_id() {
        return vp_id;
    }

    public void setVp_id(String vp_id) {
        this.vp_id = vp_id;
    }

    public String getVp_lat() {
        return vp_lat;
    }

    public void setVp_lat(String vp_lat) {
        this.vp_lat = vp_lat;
    }

    public String getVp_lon() {
        return vp_lon;
    }

    public void setVp_lon(String vp_lon) {
        this.vp_lon = vp_lon;
    }

    public String getVp_utc() {
        return vp_utc;
    }

    public void setVp_utc(String vp_utc) {
        this.vp_utc = vp_utc;
    }

    public String getVp_spd() {
        return vp_spd;
    }

    public void setVp_spd(String vp_spd) {
        this.vp_spd = vp_spd;
    }

    public String getVp_drc() {
        return vp_drc;
    }

    public void setVp_drc(String vp_drc) {
        this.vp_drc = vp_drc;
    }

    public String getVp_bst() {
        return vp_bst;
    }

    public void setVp_bst(String vp_bst) {
        this.vp_bst = vp_bst;
    }

    public String getVp_alc() {
        return vp_alc;
    }

    public void setVp_alc(String vp_alc) {
        this.vp_alc = vp_alc;
    }

    public String getVp_est() {
        return vp_est;
    }

    public void setVp_est(String vp_est) {
        this.vp_est = vp_est;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field means changing both methods together, or every later value lands in the wrong field.
     */
    protected CarHistory(Parcel in) {
        vp_id = in.readString();
        vp_lat = in.readString();
        vp_lon = in.readString();
        vp_utc = in.readString();
        vp_spd = in.readString();
        vp_drc = in.readString();
        vp_bst = in.readString();
        vp_alc = in.readString();
        vp_est = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero flags: no field holds a file descriptor or other special object, only strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(vp_id);
        parcel.writeString(vp_lat);
        parcel.writeString(vp_lon);
        parcel.writeString(vp_utc);
        parcel.writeString(vp_spd);
        parcel.writeString(vp_drc);
        parcel.writeString(vp_bst);
        parcel.writeString(vp_alc);
        parcel.writeString(vp_est);
    }

    /**
     * Used by the framework to rebuild records from a Parcel; newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<CarHistory> CREATOR = new Creator<CarHistory>() {
        @Override
        public CarHistory createFromParcel(Parcel in) {
            return new CarHistory(in);
        }

        @Override
        public CarHistory[] newArray(int size) {
            return new CarHistory[size];
        }
    };

}
