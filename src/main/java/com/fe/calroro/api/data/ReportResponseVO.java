package com.fe.calroro.api.data;

import com.fe.calroro.model.BaseModel;

import java.util.List;

/**
 * The result of a report request: BaseModel's status and message plus the reply's data list.
 */
public class ReportResponseVO extends BaseModel {

    private List<?> data;

    public List<?> getData() {
        return data;
    }

    public void setData(List<?> data) {
        this.data = data;
    }
}
