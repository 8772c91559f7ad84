/*
 * Holds an ordered list of BrandsFilters, empty at first. addData appends, setData swaps the whole
 * list, and getFilterData(i) throws IndexOutOfBoundsException unless 0 <= i < size.
 */
package com.fe.calroro.model;

import java.util.ArrayList;
import java.util.List;

public class BrandsFilter extends BaseModel {

    List<BrandsFilters> data = new ArrayList<BrandsFilters>();

    public List<BrandsFilters> getData() {
        return data;
    }

    public void setData(List<BrandsFilters> data) {
        this.data = data;
    }

    public void addData(BrandsFilters data) {
        this.data.add(data);
    }

    public BrandsFilters getFilterData(int index ){
        return this.data.get(index);
    }
}
