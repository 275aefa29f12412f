// Stand-in for the CCB (China Construction Bank) pay SDK: a payment channel.
package com.ccb.ccbnetpay.platform;

public abstract class Platform {
    public enum PayStyle {
        APP_PAY
    }

    public abstract void pay();
}
