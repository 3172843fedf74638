/*
 * Category record that Gson fills from server JSON, each annotated field taking the value of the
 * JSON key named in its SerializedName. Every data field is a String, numeric ones included, so
 * callers parse them where numbers are needed. The selected flag has no annotation, starts false
 * and holds local selection state read and changed through isSelected and setSelected.
 * Implementing Serializable lets a whole instance be written with Java serialization.
 */
package app.goods.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoodsClass implements Serializable{
    /**
     * 商品分类
     */
    @SerializedName("sort_id")
    public String sortId;

    /**
     * Taken from gc_parent_id as text; nothing here checks that it matches another category's
     * sortId.
     */
    @SerializedName("gc_parent_id")
    public String parentId;

    @SerializedName("gc_title")
    public String title;

    @SerializedName("gc_description")
    public String description;

    @SerializedName("gc_keywords")
    public String keywords;

    @SerializedName("gc_sort")
    public String sort;

    @SerializedName("show_type")
    public String showType;

    @SerializedName("image")
    public String image;

    /**
     * Unlike the other keys this one is camelCase, so the JSON must use exactly gridTitle for it
     * to be filled.
     */
    @SerializedName("gridTitle")
    public String gridTitle;

    /**
     * 是否选中
     */
    public boolean selected = false;

    /**
     * Kept as the raw string from commis_rate; no conversion to a number happens here.
     */
    @SerializedName("commis_rate")
    public String commisRate;

    @SerializedName("gc_virtual")
    public String virtualFlag;

    @SerializedName("text")
    public String text;

    @SerializedName("type_id")
    public String typeId;

    @SerializedName("type_name")
    public String typeName;



    /**
     * The accessors below only read and write the public fields, so direct field access and these
     * methods always see the same values.
     */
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
        return this.parentId;
    }

    public String getSort() {
        return this.sort;
    }

    public String getTitle() {
        return this.title;
    }

    public String getVirtualFlag() {
        return this.virtualFlag;
    }

    public String getImage(){
        return this.image;
    }

    public String getShowType(){
        return this.showType;
    }

    public String getSortId() {
        return this.sortId;
    }

    public String getText() {
        return this.text;
    }

    public String getTypeId(){
        return this.typeId;
    }

    public String getTypeName(){
        return this.typeName;
    }

    public boolean isSelected() {
        return this.selected;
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

    public void setImage(String image){
        this.image = image;
    }

    public void setShowType(String showType){
        this.showType = showType;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTypeId(String typeId){
        this.typeId = typeId;
    }

    public void setTypeName(String typeName){
        this.typeName = typeName;
    }

    /**
     * Changes only local state; nothing here sends the selection back to the server.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
