/*
 * Carries one int result code, set in the constructor and read back unchanged through getMessage.
 */
package com.meldanix.cst.bean;

/**
 * EventBus message with the outcome of a WeChat payment: 0 paid, 1 cancelled, -1 (or other) failed.
 */
public class PayMessageEvent {
    private int message;

    public PayMessageEvent(int message) {
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
