/*
 * Holds a gen value given to the constructor plus three address strings that are filled in later
 * through setters. Each getter returns whatever was last stored, or null for an address that was
 * never set. The fields are package-private, so code in the same package can also read or write
 * them directly.
 */
package com.milenex.smarthologram.network;

public class AppExecuteData {
    String gen;
    String address_a;
    String address_n;
    String address;

    public AppExecuteData(String gen) {
        this.gen = gen;
    }

    public String getGen() {
        return gen;
    }

    public void setGen(String gen) {
        this.gen = gen;
    }

    public String getAddress_a() {
        return address_a;
    }

    public void setAddress_a(String address_a) {
        this.address_a = address_a;
    }

    public String getAddress_n() {
        return address_n;
    }

    public void setAddress_n(String address_n) {
        this.address_n = address_n;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
