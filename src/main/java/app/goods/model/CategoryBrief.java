/*
 * Holds one category record that Gson maps from JSON: each public field is filled from the key
 * named in its @SerializedName annotation, and the getters and setters read and write those same
 * fields. Every mapped value is kept as a String, including ones such as the sort order and rate,
 * so nothing is parsed on load and a key missing from the JSON leaves its field null. The checked
 * flag is the only field with no annotation, and it starts false. Implementing Serializable lets a
 * whole instance be written out or handed between components through Java serialization.
 */
package app.goods.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryBrief implements Serializable {
    @SerializedName("sort_id")
    public String sortId;
    @SerializedName("gridTitle")
    public String gridTitle;
    @SerializedName("type_id")
    public String typeId;
    @SerializedName("type_name")
    public String typeName;
    @SerializedName("gc_parent_id")
    public String parentId;
    @SerializedName("commis_rate")
    public String commisRate;
    /**
     * gc_sort is read as text, so ordering on it without parsing is lexical: "10" comes before
     * "9".
     */
    @SerializedName("gc_sort")
    public String sort;
    @SerializedName("gc_virtual")
    public String virtualFlag;
    @SerializedName("gc_title")
    public String title;
    @SerializedName("gc_keywords")
    public String keywords;
    @SerializedName("gc_description")
    public String description;
    @SerializedName("show_type")
    public String showType;
    /**
     * Maps image_url, while CategoryDetail reads a key named image into its own field, so the two
     * classes take their picture from different keys.
     */
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("text")
    public String text;

    public String getCommisRate() {
        return commisRate;
    }

    public String getDescription() {
        return description;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getGridTitle() {
        return gridTitle;
    }

    public String getParentId() {
        return parentId;
    }

    public String getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public String getVirtualFlag() {
        return virtualFlag;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShowType() {
        return showType;
    }

    public String getSortId() {
        return sortId;
    }

    public String getText() {
        return text;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Returns the selection flag declared at the end of the class; it stays false until setChecked
     * is called, the public field is assigned, or the JSON carries a key named checked.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setCommisRate(String commisRate) {
        this.commisRate = commisRate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setGridTitle(String gridTitle) {
        this.gridTitle = gridTitle;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVirtualFlag(String virtualFlag) {
        this.virtualFlag = virtualFlag;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean checked = false;
}
