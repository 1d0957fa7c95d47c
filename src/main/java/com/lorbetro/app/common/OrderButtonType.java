package com.lorbetro.app.common;

/**
 * @Description: 订单详情页面按钮type
 */
public class OrderButtonType {
    
    // 取消
    public final static String Cancel = "Cancel";
    // 申请退货
    public final static String Refunded = "Refunded";
    // 退货成功
    public final static String RefundedOk = "RefundedOk";
    // 申诉
    public final static String Appeal = "Appeal";
    // 换货
    public final static String Exchanges = "Exchanges";
    // 换货成功
    public final static String ExchangesOk = "ExchangesOk";
    // 评论
    public final static String Comment = "Comment";
    // 延时
    public final static String Delay = "Delay";
    // 确认收货
    public final static String Sign = "Sign";
}
