/*
 * Holds one store with its id as a string, name, URL and category list from JSON, plus brand
 * category, brand store and first-level category fields that carry no @SerializedName. A store
 * counts as fake when both brand fields are set, and getInfo and getExpression render it as text.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoreVO implements Serializable {

    @SerializedName("sid")
    private String sid;

    @SerializedName("name")
    private String name;

    @SerializedName("categories")
    private List<CategoryVO> categoryVOList;

    @SerializedName("url")
    private String url;

    private CategoryVO classifyBrandCategory;

    // <!-- 把第一層可用的放在這個地方-->
    private List<CategoryVO> firstLevelAvailables;

    private StoreVO classifyBrandStore;


    public String getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public List<CategoryVO> getCategories() {
        return categoryVOList;
    }

    public void setCategories(List<CategoryVO> categories) {
        this.categoryVOList = categories;
    }

    public String getUrl() {
        return url;
    }


    public CategoryVO getClassifyBrandCategory() {
        return classifyBrandCategory;
    }

    public void setClassifyBrandCategory(CategoryVO classifyBrandCategory) {
        this.classifyBrandCategory = classifyBrandCategory;
    }

    public StoreVO getClassifyBrandStore() {
        return classifyBrandStore;
    }

    public void setClassifyBrandStore(StoreVO classifyBrandStore) {
        this.classifyBrandStore = classifyBrandStore;
    }

    public void setFirstLayerAvaiable(List<CategoryVO> firstLayerAvailables) {
        this.firstLevelAvailables = firstLayerAvailables;
    }

    public List<CategoryVO> getFirstLayerAvaialbe() {
        return firstLevelAvailables;
    }

    /**
     * 檢查是否是假的類別
     *
     * @return true = fake , false = not fake
     */
    public boolean isFake() {
        // Both must be non-null; with only one of the two set, the store is not fake.
        if (getClassifyBrandCategory() != null && getClassifyBrandStore() != null) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * E.g. name "Shoes" and sid "12" give "Store_Shoes(12)"; null parts print as "null".
     */
    public String getInfo() {
        return "Store_" + this.getName() + "(" + this.getSid() + ")";
    }


    /**
     * Prints sid and name, then, only for a non-empty category list, its size and one indented
     * line per CategoryVO expression; an exception while appending is printed and the partial text
     * returned.
     */
    public String getExpression() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("sid:").append(getSid()).append("\n");
            sb.append("name:").append(getName()).append("\n");
            if (getCategories() != null && !getCategories().isEmpty()) {
                sb.append("categories:").append(getCategories().size()).append("\n");
                for (CategoryVO categoryVO : categoryVOList) {
                    sb.append("  ->").append(categoryVO.getExpression()).append("\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
