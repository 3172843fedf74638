/*
 * Holds one category record that Gson maps from JSON, using the same keys as CategoryBrief except
 * that the picture comes from a key named image rather than image_url. Every mapped field is a
 * String, so values such as the rate or sort order arrive as text and any missing key leaves null.
 * The getters and setters only read and write the public fields, so code may use either route with
 * the same effect. The checked field has no annotation and starts false.
 */
package app.goods.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryDetail implements Serializable {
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
    /**
     * Kept as a String, so a caller doing arithmetic with the rate has to parse it and handle null
     * when commis_rate is absent.
     */
    @SerializedName("commis_rate")
    public String commisRate;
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
     * CategoryBrief and CategoryInfo read image_url, but this field takes the key image, so JSON
     * that carries only image_url leaves it null.
     */
    @SerializedName("image")
    public String image;
    @SerializedName("text")
    public String text;
    public boolean checked = false;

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

    public String getImage() {
        return image;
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

    public void setImage(String image) {
        this.image = image;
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
}
