/*
 * Holds a list of Suggestion entries read from the data key, which callers can grow, index and
 * count.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestion extends BaseModel {

    @SerializedName("data")
    private List<Suggestion> data = new ArrayList<>();

    public List<Suggestion> getData() {
        return data;
    }

    public void addData(Suggestion suggestion) {
        data.add(suggestion);
    }

    /**
     * Throws IndexOutOfBoundsException when position is outside 0 to getDataCount() - 1.
     */
    public Suggestion getSuggestionData(int position) {
        return data.get(position);
    }

    public int getDataCount() {
        return data.size();
    }
}
