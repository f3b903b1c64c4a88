/*
 * A plain Gson bean whose SerializedName keys fix the JSON names both in the text stored in
 * preferences and in request bodies built by CheckoutController. Changing a key changes both
 * formats, and text stored earlier then reads back with that field null, since Gson skips unknown
 * keys. Each field has a getter and a setter with no checks.
 */
package com.obvimex.model;

import com.google.gson.annotations.SerializedName;

/** An address as the form fills it, saved as JSON and sent to the shop. */
public class AddressDetails {
    @SerializedName("firstname")
    private String mFname;
    @SerializedName("lastname")
    private String mLname;
    /**
     * Email is sent with the address but not printed by AddressFragment.describe.
     */
    @SerializedName("email")
    private String mEmail;
    /**
     * The phone number goes out under "telephone".
     */
    @SerializedName("telephone")
    private String mMobileNumber;
    @SerializedName("street")
    private String mStreet;
    @SerializedName("city")
    private String mCity;
    /**
     * Printed after the city by AddressFragment.describe.
     */
    @SerializedName("postcode")
    private String mPinCode;
    /**
     * Country and region are each kept as a display name and an id; describe prints only the
     * names.
     */
    @SerializedName("country_name")
    private String mCountryName;
    @SerializedName("country_id")
    private String mCountryId;
    @SerializedName("region")
    private String mRegionName;
    @SerializedName("region_id")
    private String mRegionId;
    /**
     * Region code travels beside the region id; describe does not use it.
     */
    @SerializedName("region_code")
    private String mRegionCode;
    /**
     * Area id and name travel with the address; describe prints neither.
     */
    @SerializedName("area_id")
    private String mAreaId;
    @SerializedName("area_name")
    private String mAreaName;

    /**
     * Gson reads and writes the fields directly by reflection, so these accessors serve only the
     * app's own code.
     */
    public String getmFname() {
        return mFname;
    }

    public void setmFname(String mFname) {
        this.mFname = mFname;
    }

    public String getmLname() {
        return mLname;
    }

    public void setmLname(String mLname) {
        this.mLname = mLname;
    }

    public String getmEmail() {
        return mEmail;
    }

    public void setmEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getmMobileNumber() {
        return mMobileNumber;
    }

    public void setmMobileNumber(String mMobileNumber) {
        this.mMobileNumber = mMobileNumber;
    }

    public String getmStreet() {
        return mStreet;
    }

    public void setmStreet(String mStreet) {
        this.mStreet = mStreet;
    }

    public String getmCity() {
        return mCity;
    }

    public void setmCity(String mCity) {
        this.mCity = mCity;
    }

    public String getmPinCode() {
        return mPinCode;
    }

    public void setmPinCode(String mPinCode) {
        this.mPinCode = mPinCode;
    }

    public String getmCountryName() {
        return mCountryName;
    }

    public void setmCountryName(String mCountryName) {
        this.mCountryName = mCountryName;
    }

    public String getmCountryId() {
        return mCountryId;
    }

    public void setmCountryId(String mCountryId) {
        this.mCountryId = mCountryId;
    }

    public String getmRegionName() {
        return mRegionName;
    }

    public void setmRegionName(String mRegionName) {
        this.mRegionName = mRegionName;
    }

    public String getmRegionId() {
        return mRegionId;
    }

    public void setmRegionId(String mRegionId) {
        this.mRegionId = mRegionId;
    }

    public String getmRegionCode() {
        return mRegionCode;
    }

    public void setmRegionCode(String mRegionCode) {
        this.mRegionCode = mRegionCode;
    }

    public String getmAreaId() {
        return mAreaId;
    }

    public void setmAreaId(String mAreaId) {
        this.mAreaId = mAreaId;
    }

    public String getmAreaName() {
        return mAreaName;
    }

    public void setmAreaName(String mAreaName) {
        this.mAreaName = mAreaName;
    }
}
