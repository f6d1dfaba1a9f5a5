/*
 * Pay callback that also receives the transaction id of the order the server created.
 */
package com.jy.integrate.callback;

/**
 * 支付结果，另报服务器下单得到的订单号。
 */
public interface GameNewPayCallBack extends GamePayCallBack {
    void payTransactionId(String transactionId);
}
