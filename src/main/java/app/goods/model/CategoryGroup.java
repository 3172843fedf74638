/*
 * Maps a JSON object holding sort_id, gridTitle and a goods array, and Gson turns each goods
 * element into a GroupEntry that repeats only the sort id and title keys. The goods list stays
 * null when the JSON has no goods key, and an empty array gives an empty list, so callers must
 * check for null before iterating.
 */
package app.goods.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryGroup implements Serializable {
    @SerializedName("sort_id")
    public String sortId;
    @SerializedName("gridTitle")
    public String gridTitle;

    public void setGridTitle(String gridTitle) {
        this.gridTitle = gridTitle;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public String getSortId() {
        return sortId;
    }

    public ArrayList<GroupEntry> getGoods() {
        return goods;
    }

    public String getGridTitle() {
        return gridTitle;
    }

    public void setGoods(ArrayList<GroupEntry> goods) {
        this.goods = goods;
    }

    @SerializedName("goods")
    public ArrayList<GroupEntry> goods;

    /**
     * Non-static inner class: creating one with new needs an enclosing group, as in group.new
     * GroupEntry(), and Java serialization of an entry also writes that group.
     */
    public class GroupEntry implements Serializable {

        public String getGridTitle() {
            return gridTitle;
        }

        public String getSortId() {
            return sortId;
        }
        public void setGridTitle(String gridTitle) {
            this.gridTitle = gridTitle;
        }

        public void setSortId(String sortId) {
            this.sortId = sortId;
        }
        @SerializedName("sort_id")
        public String sortId;
        @SerializedName("gridTitle")
        public String gridTitle;
    }
}
