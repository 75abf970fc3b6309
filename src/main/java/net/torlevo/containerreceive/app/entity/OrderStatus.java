/*
 * Holds one order status record as fourteen string fields and carries it between Android
 * components through Parcelable. writeToParcel writes the fields in a fixed sequence, and the
 * Parcel constructor reads them back in that same sequence. CREATOR is the object the platform
 * calls to rebuild instances, and getCREATOR returns that same object. The no-argument constructor
 * plus the setters build an instance field by field instead.
 */
package net.torlevo.containerreceive.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单状态实体类
 */
public class OrderStatus implements Parcelable {

    /**
     * Returns the same static Creator the platform uses, for callers that prefer a getter to the
     * field.
     */
    public static Creator<OrderStatus> getCREATOR() {
        return CREATOR;
    }
    private String of_id;
    private String of_sj_uid;
    private String of_ord_id;
    private String of_status;
    private String of_title;
    private String of_address;
    private String of_date;
    private String of_memo;
    private String of_container_no;
    private String of_seal_no;
    /**
     * Kept as a string like every other field, so whatever form the flag takes is passed through
     * unchanged.
     */
    private String of_is_container_damage;
    private String of_pic_a;
    private String of_pic_b;
    private String of_pic_c;
    
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel strings carry no
     * names, so swapping two lines on either side would put each value into the wrong field. A
     * null written by writeString comes back as null.
     */
    public OrderStatus(Parcel in ){
		of_id =in.readString();
		of_sj_uid = in.readString();
		of_ord_id =in.readString();
		of_status =in.readString();
		of_title =in.readString();
		of_address =in.readString();
		of_date =in.readString();
		of_memo =in.readString();
		of_container_no =in.readString();
		of_seal_no =in.readString();
		of_is_container_damage =in.readString();
		of_pic_a =in.readString();
		of_pic_b =in.readString();
		of_pic_c =in.readString();
		
		}
    /**
     * The platform uses this to rebuild an OrderStatus from a Parcel and to allocate arrays of it.
     * It must stay a public static final field named CREATOR for Parcelable lookup to find it.
     */
    public static final Parcelable.Creator<OrderStatus> CREATOR = new Parcelable.Creator<OrderStatus>(){
        @Override
        public OrderStatus createFromParcel(Parcel in) {
            return new OrderStatus(in);
        }
        // Returns an array of the requested size holding only nulls, which the platform then
        // fills.
        public OrderStatus[] newArray(int size) {
            return new OrderStatus[size];
        }
    };
    /**
     * Leaves every field null until the setters are called.
     */
    public  OrderStatus(){
    	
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

    public String getOf_is_container_damage() {
        return of_is_container_damage;
    }

    public void setOf_is_container_damage(String of_is_container_damage) {
        this.of_is_container_damage = of_is_container_damage;
    }

    public String getOf_seal_no() {
        return of_seal_no;
    }

    public void setOf_seal_no(String of_seal_no) {
        this.of_seal_no = of_seal_no;
    }

    public String getOf_container_no() {
        return of_container_no;
    }

    public void setOf_container_no(String of_container_no) {
        this.of_container_no = of_container_no;
    }

    public String getOf_pic_a() {
        return of_pic_a;
    }

    public void setOf_pic_a(String of_pic_a) {
        this.of_pic_a = of_pic_a;
    }

    public String getOf_pic_b() {
        return of_pic_b;
    }

    public void setOf_pic_b(String of_pic_b) {
        this.of_pic_b = of_pic_b;
    }

    public String getOf_pic_c() {
        return of_pic_c;
    }

    public void setOf_pic_c(String of_pic_c) {
        this.of_pic_c = of_pic_c;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all fourteen fields as one string each, and ignores flags. A new field must be added
     * here and in the Parcel constructor at the same position.
     */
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
        dest.writeString(of_container_no);

        dest.writeString(of_seal_no);
        dest.writeString(of_is_container_damage);
        dest.writeString(of_pic_a);

        dest.writeString(of_pic_b);
        dest.writeString(of_pic_c);
        
    }
}
