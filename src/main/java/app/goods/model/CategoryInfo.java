/*
 * Holds one category record that Gson maps from JSON, using the same keys as CategoryBrief plus
 * click_url, with each annotated field taking its value from the named key. All mapped values are
 * Strings, so nothing is parsed or validated on load and a missing key yields null. Getters and
 * setters only read and write the public fields. The unannotated checked flag starts false and is
 * the only field declared without a JSON key.
 */
package app.goods.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryInfo implements Serializable {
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
     * gc_sort arrives as text, and comparing two values as Strings orders "10" before "9", so
     * parse it before any numeric sort.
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
     * The picture key is image_url here, as in CategoryBrief, while CategoryDetail uses image.
     */
    @SerializedName("image_url")
    public String imageUrl;
    /**
     * This is the one key this class adds over CategoryBrief; Gson skips unknown keys, so a record
     * parsed as CategoryBrief or CategoryDetail drops click_url entirely.
     */
    @SerializedName("click_url")
    public String clickUrl;
    @SerializedName("text")
    public String text;

    public String getClickUrl() {
        return clickUrl;
    }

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

    public boolean isChecked() {
        return checked;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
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

    /**
     * Declared after the accessors but set to false at construction; it is public, so it can be
     * changed directly as well as through setChecked.
     */
    public boolean checked = false;
}
