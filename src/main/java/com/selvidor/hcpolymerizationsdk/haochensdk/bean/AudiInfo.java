/*
 * Holds one integer, pong, through a plain getter and setter.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.bean;

public class AudiInfo {
    private int pong;

    public int getPong() {
        return pong;
    }

    public void setPong(int pong) {
        this.pong = pong;
    }
}
