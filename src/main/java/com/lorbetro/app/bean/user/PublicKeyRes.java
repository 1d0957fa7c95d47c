/*
 * Holds a public key's modulus and exponent as strings, with toString printing both.
 */
package com.lorbetro.app.bean.user;

public class PublicKeyRes {
    public String modulus;
    public String exponent;

    @Override
    public String toString() {
        return "PublicKeyRes{" +
                "exponent='" + exponent + '\'' +
                ", modulus='" + modulus + '\'' +
                '}';
    }
}
