/*
 * Groups four JSON sections, each bound to a non-static inner class: a banner, an ad, a layout
 * with one square and three rectangle slots, and a block holding a titled list of goods entries.
 * The section fields carry no @SerializedName, so under Gson's default naming they are filled from
 * keys named banner, ad, layout and block, and any section absent from the JSON stays null. Inner
 * objects hold a hidden reference to their HomeData, so building one by hand needs an existing
 * instance, for example data.new HomeBanner(). The only other state is listKey, which starts as
 * "advList".
 */
package app.goods.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Each inner section also implements Serializable, and Java serialization of a section writes its
 * enclosing HomeData through the hidden outer reference.
 */
public class HomeData implements Serializable {
    public void setListKey(String listKey) {
        this.listKey = listKey;
    }

    public String listKey = "advList";

    public HomeBlock getBlock() {
        return block;
    }

    public HomeAd getAd() {
        return ad;
    }

    public HomeLayout getLayout() {
        return layout;
    }

    public String getListKey() {
        return listKey;
    }

    public HomeBanner getBanner() {
        return banner;
    }

    public void setBanner(HomeBanner banner) {
        this.banner = banner;
    }

    public void setAd(HomeAd ad) {
        this.ad = ad;
    }

    public void setLayout(HomeLayout layout) {
        this.layout = layout;
    }

    public void setBlock(HomeBlock block) {
        this.block = block;
    }


    /**
     * The explicit null matches the default: each section stays null until JSON or a setter
     * supplies it, so callers must check before reading nested fields.
     */
    public HomeBanner banner = null;
    public HomeAd ad = null;
    public HomeLayout layout = null;
    public HomeBlock block = null;

    /**
     * Holds a title, a view height and the list of FlashSaleGoods read from the JSON key item; the
     * list is null when item is absent, and an empty JSON array gives an empty list.
     */
    public class HomeBlock implements Serializable {

        /**
         * One goods entry in the block, mixing goods_ keys, xianshi_ keys and coupon keys in a
         * flat object; every value is a String except time, which is an int.
         */
        public class FlashSaleGoods implements Serializable {
            public void setFlashExplain(String flashExplain) {
                this.flashExplain = flashExplain;
            }

            public void setFlashGoodsId(String flashGoodsId) {
                this.flashGoodsId = flashGoodsId;
            }

            public String getFlashGoodsId() {
                return flashGoodsId;
            }

            public String getFlashId() {
                return flashId;
            }

            public String getFlashName() {
                return flashName;
            }

            public String getFlashPrice() {
                return flashPrice;
            }

            public void setFlashTitle(String flashTitle) {
                this.flashTitle = flashTitle;
            }

            public String getFlashTitle() {
                return flashTitle;
            }

            public String getClickUrl() {
                return clickUrl;
            }

            public void setCouponAmount(String couponAmount) {
                this.couponAmount = couponAmount;
            }

            public void setCouponPrice(String couponPrice) {
                this.couponPrice = couponPrice;
            }

            public void setCouponShareUrl(String couponShareUrl) {
                this.couponShareUrl = couponShareUrl;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public void setGoodsImage(String goodsImage) {
                this.goodsImage = goodsImage;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public void setGoodsPrice(String goodsPrice) {
                this.goodsPrice = goodsPrice;
            }

            public void setGoodsType(String goodsType) {
                this.goodsType = goodsType;
            }

            public void setLowerLimit(String lowerLimit) {
                this.lowerLimit = lowerLimit;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setStoreId(String storeId) {
                this.storeId = storeId;
            }

            public void setTime(int time) {
                this.time = time;
            }

            public String getCouponAmount() {
                return couponAmount;
            }

            public String getCouponPrice() {
                return couponPrice;
            }

            public String getCouponShareUrl() {
                return couponShareUrl;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getGoodsImage() {
                return goodsImage;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsPrice() {
                return goodsPrice;
            }

            public String getGoodsType() {
                return goodsType;
            }

            public String getLowerLimit() {
                return lowerLimit;
            }

            public String getCategoryId() {
                return categoryId;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getState() {
                return state;
            }

            public String getStoreId() {
                return storeId;
            }

            public int getTime() {
                return time;
            }

            /**
             * Keys beginning with xianshi_ fill fields whose names begin with flash, so trace a
             * value by its JSON key rather than by its Java name.
             */
            @SerializedName("xianshi_goods_id")
            public String flashGoodsId;
            @SerializedName("xianshi_explain")
            public String flashExplain;
            @SerializedName("xianshi_id")
            public String flashId;
            @SerializedName("xianshi_name")
            public String flashName;
            /**
             * xianshi_price fills flashPrice, the same key GoodsInfo maps to its own flashPrice;
             * goods_price below is a separate field, so both prices are kept side by side.
             */
            @SerializedName("xianshi_price")
            public String flashPrice;
            @SerializedName("goods_id")
            public String goodsId;
            @SerializedName("goods_type")
            public String goodsType;
            @SerializedName("store_id")
            public String storeId;
            @SerializedName("goods_name")
            public String goodsName;
            @SerializedName("goods_price")
            public String goodsPrice;
            @SerializedName("goods_image")
            public String goodsImage;
            /**
             * start_time and end_time are kept as raw text and never parsed into a date here, so
             * any comparison with the current time is left to the caller.
             */
            @SerializedName("start_time")
            public String startTime;
            @SerializedName("end_time")
            public String endTime;
            /**
             * lower_limit is text, so any check against a quantity must parse it first and treat
             * null as missing.
             */
            @SerializedName("lower_limit")
            public String lowerLimit;
            /**
             * state is stored as given, with no set of allowed values enforced, so a caller
             * comparing it must match the JSON's exact text.
             */
            @SerializedName("state")
            public String state;
            @SerializedName("xianshi_recommend")
            public String flashRecommend;

            public String getFlashExplain() {
                return flashExplain;
            }

            public String getVolume() {
                return volume;
            }

            /**
             * The JSON key gc_id_1 fills categoryId; no other category key is mapped in this
             * entry.
             */
            @SerializedName("gc_id_1")
            public String categoryId;
            @SerializedName("xianshi_title")
            public String flashTitle;


            public void setFlashId(String flashId) {
                this.flashId = flashId;
            }

            public void setFlashName(String flashName) {
                this.flashName = flashName;
            }

            public void setFlashPrice(String flashPrice) {
                this.flashPrice = flashPrice;
            }

            /**
             * time is the only non-String field of the entry: Gson must read its value as an
             * integer, and a missing key leaves 0, never null.
             */
            @SerializedName("time")
            public int time;

            public void setFlashRecommend(String flashRecommend) {
                this.flashRecommend = flashRecommend;
            }

            public String getFlashRecommend() {
                return flashRecommend;
            }

            /**
             * These coupon and link keys match those in GoodsInfo (click_url, coupon_price,
             * coupon_share_url, coupon_amount, volume), so the same values can be read into either
             * class.
             */
            @SerializedName("click_url")
            public String clickUrl;
            @SerializedName("coupon_price")
            public String couponPrice;
            @SerializedName("coupon_share_url")
            public String couponShareUrl;
            @SerializedName("coupon_amount")
            public String couponAmount;
            @SerializedName("volume")
            public String volume;

            public void setClickUrl(String clickUrl) {
                this.clickUrl = clickUrl;
            }

            public void setVolume(String volume) {
                this.volume = volume;
            }


        }
        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Returns Integer by boxing the primitive field, so the result is never null; when
         * view_height is absent from the JSON it is 0.
         */
        public Integer getViewHeight() {
            return viewHeight;
        }

        /**
         * Takes an int while the getter returns Integer, so passing a null Integer here throws on
         * unboxing.
         */
        public void setViewHeight(int viewHeight) {
            this.viewHeight = viewHeight;
        }

        public ArrayList<FlashSaleGoods> getItems() {
            return items;
        }

        public void setItems(ArrayList<FlashSaleGoods> items) {
            this.items = items;
        }

        /**
         * title and view_height describe the block as a whole, separate from each entry's own
         * xianshi_title.
         */
        @SerializedName("title")
        public String title;
        @SerializedName("view_height")
        public int viewHeight;
        /**
         * The JSON key is the singular item, although the field and its accessors say items.
         */
        @SerializedName("item")
        public ArrayList<FlashSaleGoods> items;

    }


    /**
     * Layout section with a title, one square slot and three rectangle slots, each slot described
     * by an image, a type and a data string, plus four keys that start with home2_url. Nothing
     * here links a slot's type to its data, so the caller decides how the data is read for each
     * type.
     */
    public class HomeLayout implements Serializable {

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public String getSquareImage() {
            return squareImage;
        }

        public String getSquareType() {
            return squareType;
        }

        public void setSquareData(String squareData) {
            this.squareData = squareData;
        }

        public void setSquareImage(String squareImage) {
            this.squareImage = squareImage;
        }

        public void setSquareType(String squareType) {
            this.squareType = squareType;
        }

        public void setRectangle1Data(String rectangle1Data) {
            this.rectangle1Data = rectangle1Data;
        }

        public void setRectangle1Image(String rectangle1Image) {
            this.rectangle1Image = rectangle1Image;
        }

        public void setRectangle1Type(String rectangle1Type) {
            this.rectangle1Type = rectangle1Type;
        }

        public void setRectangle2Data(String rectangle2Data) {
            this.rectangle2Data = rectangle2Data;
        }

        public void setRectangle2Image(String rectangle2Image) {
            this.rectangle2Image = rectangle2Image;
        }

        public void setRectangle2Type(String rectangle2Type) {
            this.rectangle2Type = rectangle2Type;
        }

        public void setRectangle3Data(String rectangle3Data) {
            this.rectangle3Data = rectangle3Data;
        }

        public void setRectangle3Image(String rectangle3Image) {
            this.rectangle3Image = rectangle3Image;
        }

        public void setRectangle3Type(String rectangle3Type) {
            this.rectangle3Type = rectangle3Type;
        }

        public void setHome2Url(String home2Url) {
            this.home2Url = home2Url;
        }

        public void setHome2Url1(String home2Url1) {
            this.home2Url1 = home2Url1;
        }

        public void setHome2Url2(String home2Url2) {
            this.home2Url2 = home2Url2;
        }

        public void setHome2Url3(String home2Url3) {
            this.home2Url3 = home2Url3;
        }

        public String getSquareData() {
            return squareData;
        }

        public String getRectangle1Data() {
            return rectangle1Data;
        }

        public String getRectangle1Image() {
            return rectangle1Image;
        }

        public String getRectangle1Type() {
            return rectangle1Type;
        }

        public String getRectangle2Data() {
            return rectangle2Data;
        }

        public String getRectangle2Image() {
            return rectangle2Image;
        }

        public String getRectangle2Type() {
            return rectangle2Type;
        }

        public String getRectangle3Data() {
            return rectangle3Data;
        }

        public String getRectangle3Image() {
            return rectangle3Image;
        }

        public String getRectangle3Type() {
            return rectangle3Type;
        }

        public String getHome2Url() {
            return home2Url;
        }

        public String getHome2Url1() {
            return home2Url1;
        }

        public String getHome2Url2() {
            return home2Url2;
        }

        public String getHome2Url3() {
            return home2Url3;
        }

        @SerializedName("title")
        public String title;
        /**
         * Each slot follows the key pattern <slot>_image, <slot>_type and <slot>_data; another
         * slot would need a matching field triple with annotations and accessors.
         */
        @SerializedName("square_image")
        public String squareImage;
        @SerializedName("square_type")
        public String squareType;
        @SerializedName("square_data")
        public String squareData;
        @SerializedName("rectangle1_image")
        public String rectangle1Image;
        @SerializedName("rectangle1_type")
        public String rectangle1Type;
        @SerializedName("rectangle1_data")
        public String rectangle1Data;
        @SerializedName("rectangle2_image")
        public String rectangle2Image;
        @SerializedName("rectangle2_type")
        public String rectangle2Type;
        @SerializedName("rectangle2_data")
        public String rectangle2Data;
        @SerializedName("rectangle3_image")
        public String rectangle3Image;
        @SerializedName("rectangle3_type")
        public String rectangle3Type;
        @SerializedName("rectangle3_data")
        public String rectangle3Data;

        /**
         * home2_url fills home2Url, and the numbered keys fill home2Url1 to home2Url3; they are
         * independent strings, and none is built from the others.
         */
        @SerializedName("home2_url")
        public String home2Url;
        @SerializedName("home2_url1")
        public String home2Url1;
        @SerializedName("home2_url2")
        public String home2Url2;
        @SerializedName("home2_url3")
        public String home2Url3;


    }
    /**
     * Ad section read from the keys image, type, data, title and home1_url; all are Strings, null
     * when missing, and stored without being read or checked here.
     */
    public class HomeAd implements Serializable {
        @SerializedName("image")
        public String image;

        public void setData(String data) {
            this.data = data;
        }

        public void setHome1Url(String home1Url) {
            this.home1Url = home1Url;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getData() {
            return data;
        }

        public String getHome1Url() {
            return home1Url;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        @SerializedName("type")
        public String type;
        @SerializedName("data")
        public String data;
        @SerializedName("title")
        public String title;
        @SerializedName("home1_url")
        public String home1Url;
    }
    /**
     * Banner section with image, type, click_url and data, all kept as Strings; as with the layout
     * slots, type and data are stored side by side with no check that they belong together.
     */
    public class HomeBanner implements Serializable {

        public void setImage(String image) {
            this.image = image;
        }

        public void setType(String type) {
            this.type = type;
        }


        public String getImage() {
            return image;
        }

        public String getType() {
            return type;
        }

        @SerializedName("image")
        public String image;
        @SerializedName("type")
        public String type;

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        /**
         * click_url sits alongside data, so a banner can carry both, and nothing here chooses one
         * over the other.
         */
        @SerializedName("click_url")
        public String clickUrl;

        public void setData(String data) {
            this.data = data;
        }

        public String getData() {
            return data;
        }

        @SerializedName("data")
        public String data;


    }
}
