/*
 * Holds system environment settings as a list of period ranges, and toString renders the whole
 * object as JSON through GsonUtils.
 */
package com.fe.calroro.api.data;

import com.fe.calroro.model2.PeriodRange;
import com.fe.calroro.util.GsonUtils;

import java.util.List;

/**
 * 系統環境設定
 */
public class SystemEnvironmentVO {

    private List<PeriodRange> periods;

    public List<PeriodRange> getPeriods() {
        return periods;
    }

    public void setPeriods(List<PeriodRange> value) {
        periods = value;
    }

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }
}
