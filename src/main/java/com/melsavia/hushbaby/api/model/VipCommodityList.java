/*
 * Lists purchasable membership items, each with an id, a description body, an int price and
 * original price, and text units for price and quantity.
 */
package com.melsavia.hushbaby.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取会员商品。
 * 服务端 result: {@code {commodityList:[{price,priceUnit,numUnit,id,body}, ...]}}。
 */
public class VipCommodityList {
    @SerializedName("commodityList") @Expose public List<VipCommodity> commodityList;

    public class VipCommodity {
        /**
         * Prices are ints whose unit comes as text in priceUnit; an item without originalPrice
         * reads 0, which cannot be told from a real zero.
         */
        @SerializedName("price") @Expose public int price;
        @SerializedName("priceUnit") @Expose public String priceUnit;
        @SerializedName("numUnit") @Expose public String numUnit;
        @SerializedName("id") @Expose public String id; // 商品Id
        @SerializedName("body") @Expose public String body;
        @SerializedName("originalPrice") @Expose public int originalPrice;
    }
}
