/*
 * A plain Serializable holder for an item's int id, name, int count and selection flag, with
 * getters and setters. It has no Gson annotations, and on construction the int fields are 0 and
 * selected is false.
 */
package app.goods.model;

import java.io.Serializable;

public class GoodsItem implements Serializable {
    public int id;
    public String name;
    public int count;
    public boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
