/*
 * Code tables for byte fields in the beans. General flags and gender sit at the top level, and
 * each nested final class groups the codes of one field, such as payment type, order, goods,
 * complaint, return and sign states, search scope, sort order, cart deletion mode and delivery fee
 * type. All values are compile-time constants, so callers compare raw bytes against them.
 */
package com.lorbetro.app.bean.common;

public class BSConstant {

    /**
     * UNKNOWN and FALSE share 0, as does WOMEN below, so a 0 read from a field means whichever of
     * these the caller checks for.
     */
    public static final byte UNKNOWN  = 0;
    public static final byte TRUE     = 1;
    public static final byte FALSE    = 0;

    public static final byte WOMEN    = 0;
    public static final byte MAN      = 1;
    public static final int GOODS_LAST_VERSION = 0;

    /**
     * Payment codes start at 1, so 0 matches none of them.
     */
    public static final class PayType {
        public static final byte MONEY           = 1;
        public static final byte ZHI_FU_BAO      = 2;
        public static final byte BANK_CARD       = 3;
    }

    /**
     * 订单状态
     */
    public static final class OrderStatus {

        /**
         * 待确认
         */
        public static final byte FOR_CONFIRM        = 1;
        /**
         * 待支付
         */
        public static final byte FOR_PAY            = 2;

        /**
         * 待配送
         */
        public static final byte FOR_DELIVERY       = 3;
        /**
         * 配送中
         */
        public static final byte BEING_DELIVERY     = 4;
        /**
         * 已确认签收
         */
        public static final byte HAVE_SIGNED        = 5;
        /**
         * 已取消
         */
        public static final byte HAVE_CANCELED      = 6;
        /**
         * 已拒收
         */
        public static final byte HAVE_REJECTED      = 7;
        /**
         * 申请退货
         */
        public static final byte APPLY_RETURN       = 8;
        /**
         * 申请换货
         */
        public static final byte APPLY_CHANGE       = 9;
        /**
         * 投诉待处理状态
         */
        public static final byte DEALING_COMPLAINT  = 10;
        /**
         * 投诉处理完成
         */
        public static final byte FINISH_COMPLAINT   = 11;

    }

    /**
     * Scope codes 0 and 1 for a search.
     */
    public static final class Search {
        /**
         * 所有商户
         */
        public static final byte SEARCH_TYPE_IN_NEARBY = 0;
        /**
         * 平台商户
         */
        public static final byte SEARCH_TYPE_IN_SHOP = 1;
    }

    /**
     * DEFAULT is 0 and sits outside the numbered orders 1 to 5.
     */
    public static final class GoodsOrderBy {

        public static final byte DEFAULT = 0 ;
        /**
         * 1.销量从高到底排序
         */
        public static final byte  SALE = 1 ;
        /**
         * 2.价格从低到高排序
         */
        public static final byte PRICE_ASC = 2;
        /**
         * 3.价格从高到低排序
         */
        public static final byte PRICE_DESC = 3 ;
        /**
         * 4.上架时间排序
         */
        public static final byte GROUNDING = 4 ;
        /**
         * 5.按活动及类型
         */
        public static final byte PROMOTION = 5 ;

    }

    /**
     * Goods status codes run from 1 to 4, and none of them is 0.
     */
    public static final class GoodsStatus {

        public static final byte  NEVER_UP = 1 ;

        public static final byte  HAVE_UP = 2 ;

        public static final byte  MANUAL_OFF = 3 ;

        public static final byte AUTO_OFF = 4 ;
    }

    /**
     * Values for DeleteCartReq.type: 1 deletes by cart id, 2 by shop, and 3 clears the cart, as
     * that field's comment states.
     */
    public static final class CartDelTYpe {

        public static final byte CART = 1;

        public static final byte SHOP = 2;

        public static final byte CLEAR = 3;
    }

    /**
     * OTHERS is 0, and the specific complaint reasons run from 1 to 3.
     */
    public static final class complaintType {
        public static final byte OTHERS = 0;
        public static final byte REJECT_DELIVERY = 1;

        public static final byte DELIVERY_TIMEOUT = 2;

        public static final byte REJECT_RETURN_REPLACE = 3;
    }

    /**
     * Complaint states 1 to 4, kept apart from OrderStatus, which has its own codes 10 and 11 for
     * complaints.
     */
    public static final class complaintStatus {
        public static final byte DEALING = 1;

        public static final byte WAIT_CLOSE = 2;

        public static final byte CLOSE = 3;

        public static final byte CANCEL = 4;
    }

    /**
     * Return progress codes run from 1 to 4.
     */
    public static final class returnStauts {
        public static final byte IN_PROGRESS = 1;

        public static final byte ROOM_SERVICE = 2;

        public static final byte REJECT = 3;

        public static final byte SIGN = 4;
    }

    /**
     * Fee type codes are 0, 1 and 3; no constant here uses 2.
     */
    public static final class feeType {
        public static final byte FREE = 0;
        public static final byte CHARGE = 1;
        public static final byte CONDITIONAL_FEE = 3;
    }

    public static final class SignType {
        public static final byte USER_SIGN = 1;

        public static final byte AUTO_SIGN = 2;
    }
}
