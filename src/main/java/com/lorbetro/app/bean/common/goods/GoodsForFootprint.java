package com.lorbetro.app.bean.common.goods;

/**
 *足迹里商品的bean
 */
public class GoodsForFootprint extends Goods {
}
