/*
 * Mutable box holding one GoodsItem reference, which may be null and can be replaced through
 * setValue.
 */
package app.util.holder;

import app.goods.model.GoodsItem;

public class ModelHolder {

    public GoodsItem value;

    public ModelHolder(GoodsItem value) {
        this.value = value;
    }

    public GoodsItem getValue() {
        return value;
    }

    public void setValue(GoodsItem value) {
        this.value = value;
    }
}
