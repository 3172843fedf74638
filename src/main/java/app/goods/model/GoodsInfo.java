/*
 * Holds one product that Gson maps from a flat JSON object, pairing every annotated public field
 * with the key that fills it; the getters and setters only read and write the same fields. Prices,
 * counts, ratings and the is_ keys all arrive as Strings, so nothing is parsed or checked on load
 * and a missing key leaves null. Only sole_flag, group_flag and xianshi_flag are held as primitive
 * booleans, which stay false when absent. Coupon and link fields sit beside store and evaluation
 * fields with no nested objects, so one instance carries every product value the JSON supplies.
 */
package app.goods.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoodsInfo implements Serializable {

    /**
     * Coupon values are Strings too: any arithmetic on coupon_price or coupon_amount has to be
     * parsed by the caller, and a missing key gives null rather than zero.
     */
    @SerializedName("coupon_price")
    public String couponPrice;
    @SerializedName("volume")
    public String volume;
    @SerializedName("click_url")
    public String clickUrl;
    @SerializedName("coupon_share_url")
    public String  couponShareUrl;
    @SerializedName("coupon_amount")
    public String couponAmount;
    /**
     * Reads the primitive field, so it returns false, not null, when sole_flag was missing from
     * the JSON.
     */
    public boolean isSoleFlag() {
        return soleFlag;
    }

    public boolean isFlashFlag() {
        return flashFlag;
    }
    public void setGroupFlag(boolean groupFlag) {
        this.groupFlag = groupFlag;
    }

    public void setSoleFlag(boolean soleFlag) {
        this.soleFlag = soleFlag;
    }

    public void setFlashFlag(boolean flashFlag) {
        this.flashFlag = flashFlag;
    }

    /**
     * These three are primitive booleans, unlike the String fields around them: Gson must be able
     * to read each value as a boolean, and a key absent from the JSON leaves false.
     */
    @SerializedName("sole_flag")
    public boolean soleFlag;
    @SerializedName("group_flag")
    public boolean groupFlag;
    /**
     * The JSON key xianshi_flag fills a field named flashFlag, and xianshi_price below fills
     * flashPrice, so searching the Java code for the JSON key will not find these fields.
     */
    @SerializedName("xianshi_flag")
    public boolean flashFlag;
    @SerializedName("goods_id")
    public String goodsId;
    /**
     * The two image keys, goods_image_url and goods_image, map to separate fields; neither is
     * derived from the other, so either can be null on its own.
     */
    @SerializedName("goods_image_url")
    public String goodsImageUrl;
    @SerializedName("goods_image")
    public String goodsImage;
    @SerializedName("goods_jingle")
    public String goodsJingle;
    @SerializedName("goods_marketprice")
    public String marketPrice;
    @SerializedName("goods_name")
    public String goodsName;
    @SerializedName("goods_price")
    public String goodsPrice;
    @SerializedName("goods_salenum")
    public String salesCount;
    @SerializedName("goods_type")
    public String goodsType;
    @SerializedName("have_gift")
    public String haveGift;
    /**
     * is_fcode, is_own_shop, is_presell and is_virtual are kept as text rather than booleans, so
     * tests on them must compare strings, and each is null when its key is missing.
     */
    @SerializedName("is_fcode")
    public String fcode;
    @SerializedName("is_own_shop")
    public String ownShop;
    @SerializedName("is_presell")
    public String presell;
    @SerializedName("is_virtual")
    public String virtualFlag;
    /**
     * The key pic36 fills the field named thumbnail.
     */
    @SerializedName("pic36")
    public String thumbnail;
    @SerializedName("store_id")
    public String storeId;
    @SerializedName("evaluation_good_star")
    public String goodStar;
    @SerializedName("evaluation_count")
    public String evaluationCount;
    @SerializedName("store_name")
    public String storeName;
    /**
     * Stored as a String like goods_price, so comparing the two prices requires parsing both.
     */
    @SerializedName("xianshi_price")
    public String flashPrice;

    public String getCouponShareUrl() {
        return couponShareUrl;
    }

    public String getEvaluationCount() {
        return evaluationCount;
    }

    public String getGoodStar() {
        return goodStar;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public String getGoodsJingle() {
        return goodsJingle;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getSalesCount() {
        return salesCount;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getHaveGift() {
        return haveGift;
    }

    public String getFcode() {
        return fcode;
    }

    public String getOwnShop() {
        return ownShop;
    }

    public String getPresell() {
        return presell;
    }

    public String getVirtualFlag() {
        return virtualFlag;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getVolume() {
        return volume;
    }

    public String getFlashPrice() {
        return flashPrice;
    }

    public boolean isGroupFlag() {
        return groupFlag;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponShareUrl(String couponShareUrl) {
        this.couponShareUrl = couponShareUrl;
    }

    public void setEvaluationCount(String evaluationCount) {
        this.evaluationCount = evaluationCount;
    }

    public void setGoodStar(String goodStar) {
        this.goodStar = goodStar;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public void setGoodsImageUrl(String goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }

    public void setGoodsJingle(String goodsJingle) {
        this.goodsJingle = goodsJingle;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setSalesCount(String salesCount) {
        this.salesCount = salesCount;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setHaveGift(String haveGift) {
        this.haveGift = haveGift;
    }

    public void setFcode(String fcode) {
        this.fcode = fcode;
    }

    public void setOwnShop(String ownShop) {
        this.ownShop = ownShop;
    }

    public void setPresell(String presell) {
        this.presell = presell;
    }

    public void setVirtualFlag(String virtualFlag) {
        this.virtualFlag = virtualFlag;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setFlashPrice(String flashPrice) {
        this.flashPrice = flashPrice;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }
}
