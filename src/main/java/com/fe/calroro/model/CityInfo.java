/*
 * Wraps the list of cities inherited from ApiList with lookups by id or by name, plus a
 * deliverability check for a city/county pair. Each lookup is a linear scan that returns the first
 * match and yields null or -1 when nothing matches. isAddressDeliverable first requires that the
 * county exists under the city, then, unless isMainIslandOnly is set, rejects pairs whose city or
 * county id is on the fixed exclusion lists.
 */
package com.fe.calroro.model;

import android.text.TextUtils;

import com.fe.calroro.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityInfo extends ApiList<City> {

    public static final String TAG = "CityInfo";

    /**
     * The two lists are checked independently: a pair is excluded if its city id is in the first
     * list or its county id is in the second.
     */
    private final int EXCLUSIVE_CITY_IDS[] = {3, 4, 20};
    private final int EXCLUSIVE_COUNTY_IDS[] = {296, 318, 323};
    /**
     * Defaults to false, so by default isAddressDeliverable consults the exclusion lists.
     */
    private boolean isMainIslandOnly = false;

    /**
     * True only when cityId names a listed city that contains countyId.
     */
    private boolean isDeliverable(long cityId, long countyId){

        return findCounty(cityId, countyId) != null;
    }

    /**
     * Matches on either id alone, e.g. (3, any county) is excluded and so is (7, 318), whether or
     * not the pair belongs together.
     */
    private boolean isExclusiveCityByExclusiveList(long cityId, long countyId){

        for (int id : EXCLUSIVE_CITY_IDS) {
            if (id == cityId) return true;
        }

        for (int id : EXCLUSIVE_COUNTY_IDS) {
            if (id == countyId) return true;
        }

        return false;
    }

    /**
     * Scans by index from 0 to getCount() - 1 and returns the first city whose id matches.
     */
    public City findCity(long cityId) {

        for (int i = 0; i < getCount(); i++) {

            if (getList(i).getId() == cityId) {
                return getList(i);
            }
        }

        return null;
    }

    /**
     * TextUtils.equals tolerates null, so a null name matches a city whose name is null.
     */
    public City findCity(String city) {

        List<City> cityInfoList = getList();

        City result;
        for (City item : cityInfoList) {

            if (TextUtils.equals(item.getName(), city)) {
                result = item;
                return result;
            }
        }

        return null;
    }

    /**
     * Keeps scanning later cities with the same id if the first one lacks the county, returning
     * the first county found.
     */
    public County findCounty(long cityId, long countyId) {

        List<City> cityInfoList = getList();

        for (City info : cityInfoList) {

            if (info.getId() == cityId) {

                for (County county : info.getCounties()) {

                    if (county.getId() == countyId) {
                        return county;
                    }
                }
            }
        }

        return null;
    }

    public County findCounty(String city, String county) {

        List<City> cityInfoList = getList();

        for (City item : cityInfoList) {

            if (TextUtils.equals(item.getName(), city)) {

                for (County countyItem : item.getCounties()) {

                    if (TextUtils.equals(countyItem.getName(), county)) {
                        return countyItem;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Uses String.equals on each city name, so a city with a null name reached before a match
     * throws NullPointerException; returns -1 when no name matches.
     */
    public int getCityIndex(String city) {

        List<City> cityInfoList = getList();

        for (int i = 0; i < cityInfoList.size(); i++) {

            City item = cityInfoList.get(i);
            if (item.getName().equals(city)) {
                return i;
            }
        }

        return -1;

    }

    /**
     * Position of the county inside its city's county list, or -1 when the city or the county is
     * missing.
     */
    public int getCountyIndex(long cityId, long countyId) {

        City cityInfo = findCity(cityId);
        if (cityInfo != null) {

            ArrayList<County> countyList = cityInfo.getCounties();
            for (int i = 0; i < countyList.size(); i++) {

                County county = countyList.get(i);

                if (county.getId() == countyId) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Keys are the given names themselves, e.g. ("A", "B") where A has id 12 and B id 100 gives
     * {A=12, B=100}; a missing county leaves only the city entry, a missing city gives an empty
     * map, and equal names let the county id overwrite the city id.
     */
    public Map<String, Long> getSelectedCity(String cityName, String countyName) {

        List<City> cityInfoList = getList();

        Map<String, Long> result = new HashMap<>();
        for (City item : cityInfoList) {

            if (TextUtils.equals(item.getName(), cityName)) {

                result.put(cityName, (long) item.getId());

                for (County county : item.getCounties()) {

                    if (TextUtils.equals(county.getName(), countyName)) {

                        result.put(countyName, (long) county.getId());
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Trace with the default isMainIslandOnly false: city 3 containing the county is found, then
     * matches the exclusion list, so the result is false; with isMainIslandOnly true the same pair
     * returns true. A pair not found is false either way, and every call logs its result.
     */
    public boolean isAddressDeliverable(long cityId, long countyId) {

        boolean isDeliverable = isDeliverable(cityId, countyId);
        if (!isMainIslandOnly && isDeliverable) {
            isDeliverable = !isExclusiveCityByExclusiveList(cityId, countyId);
        }

        App.logDebug(TAG, "isExclusiveCity(); isDeliverable: '" + isDeliverable + "' with cityId: '" + cityId + "' and countyId: " + countyId + "'.");
        return isDeliverable;
    }


    public void setMainIslandOnly(boolean isMainIslandOnly) {
        this.isMainIslandOnly = isMainIslandOnly;
    }
}
