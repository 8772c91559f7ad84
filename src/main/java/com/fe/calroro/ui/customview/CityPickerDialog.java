/*
 * Presents a pick list of cities or, for one chosen city, its counties, inside the
 * CustomAlertDialog base. The public entry points showCities, showCountyListAt and selectCity set
 * the mode and selection fields, then call refreshPicker. If cityInfo is loaded, refreshPicker
 * shows the list at once. Otherwise it puts up a blocking updating dialog and starts a
 * CityListTask load. The task callbacks dismiss that dialog, and onResultReceived also stores the
 * data and shows the list. Row taps go through the item listeners to the caller's callback, which
 * setChoiceListener can wrap so that it hands back City or County objects.
 */
package com.fe.calroro.ui.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.fe.calroro.api.CityListTask;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.City;
import com.fe.calroro.model.CityInfo;
import com.fe.calroro.model.County;
import com.calroro.mobileapp.R;

import java.util.ArrayList;

public class CityPickerDialog extends CustomAlertDialog {
    /**
     * Full-screen busy dialog shown while city data loads. Each showUpdatingDialog call replaces
     * it, and the task callbacks dismiss it.
     */
    private Dialog updatingDialog;
    /**
     * Loaded city data, null until the cache or a load fills it. While it is non-null,
     * loadCityInfo creates no new task.
     */
    private CityInfo cityInfo;
    /**
     * Current load task. The error and loaded callbacks set it to null, and it is cancelled if a
     * new task replaces it before it finishes.
     */
    private CityListTask cityRequest;
    private Context context;
    /**
     * Id of the city whose counties are listed. Zero means no id was chosen, so
     * selectedCountyIndex is used instead.
     */
    private int selectedCityId = 0;
    private CustomAlertDialog.OnItemClickCallback listener;
    /**
     * Zero lists cities and any other value lists counties. It decides which list refreshPicker
     * and the load callback show, and what setChoiceListener reports.
     */
    private int mode = 0;
    /**
     * Position in cityInfo's list of the city whose counties showCountyListAt asks for.
     */
    private int selectedCountyIndex = 0;
    private boolean forceRefresh = false;
    private boolean mainIslandOnly = false;

    /**
     * Both row listeners only forward the position and text to notifyListener.
     */
    private final CustomAlertDialog.OnItemClickCallback cityItemListener = new CustomAlertDialog.OnItemClickCallback() {
        @Override
        public boolean onItemSelected(int position, String text) {
            CityPickerDialog.this.notifyListener(position, text);
            return true;
        }
    };

    private final CustomAlertDialog.OnItemClickCallback countyItemListener = new CustomAlertDialog.OnItemClickCallback() {
        @Override
        public boolean onItemSelected(int position, String text) {
            CityPickerDialog.this.notifyListener(position, text);

            return true;
        }
    };

    /**
     * A non-null cityInfo lets refreshPicker skip loading. forceRefresh makes the load use
     * loadCitiesForRefresh, ahead of mainIslandOnly.
     */
    public CityPickerDialog(Context context, int theme, CityInfo cityInfo, boolean forceRefresh) {
        super(context, theme);
        this.context = context;
        this.forceRefresh = forceRefresh;
        this.cityInfo = cityInfo;
    }

    /**
     * With mainIslandOnly the list holds only the main island's cities.
     */
    public CityPickerDialog(Context context, int theme, boolean mainIslandOnly) {
        // forceRefresh is false here, so refreshPicker can reach its main-island branch.
        this(context, theme, null, false);
        this.mainIslandOnly = mainIslandOnly;
    }

    /**
     * Called from the task callbacks. Exceptions from dismiss are printed rather than thrown, so
     * the callback's later steps still run.
     */
    private void dismissDialog() {
        try {
            if (updatingDialog != null && updatingDialog.isShowing()) {
                updatingDialog.dismiss();
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    private void notifyListener(int position, String text) {
        if (listener != null) {
            listener.onItemSelected(position, text);
        }
    }

    private void refreshPicker() {
        // Makes sure cityRequest exists and tries the cached result first. A load starts only when
        // that result is still null.
        loadCityInfo();

        //還沒載入時
        if (cityInfo == null) {
            showUpdatingDialog();

            // forceRefresh is checked before mainIslandOnly. The chosen loader's outcome arrives
            // through the callbacks set up in loadCityInfo.
            if (forceRefresh) {
                cityRequest.loadCitiesForRefresh();
            } else if (mainIslandOnly) {
                cityRequest.loadMainIslandCities();
            } else {
                cityRequest.loadAllCities();
            }
        } else {
            //已經載入資料
            if (mode == 0) {
                showCityList();
            } else {
                showCountyList();
            }
        }
    }

    private void showCityList() {
        ArrayList<City> cities = (ArrayList<City>) cityInfo.getList();
        int size = cities.size();
        String[] items = new String[size];
        for (int i = 0; i < size; i++) {
            items[i] = cities.get(i).getName();
        }
        setTitle(context.getString(R.string.please_select));
        setListItems(items, cityItemListener);
        // The list is shown only for an Activity context that is not finishing. Any other context
        // gets its items set, but nothing is shown.
        Activity activity = (context instanceof Activity) ? (Activity) context : null;
        if (activity != null && !activity.isFinishing()) {
            this.getDialog().show();
        }
    }

    private void showCountyList() {
        boolean isError = false;
        // Example: with 5 cities, index 5 gives getCount() - 1 = 4, which is less than 5, so it is
        // an error. The error only blocks the list when no city id was chosen, because an id takes
        // priority over the index.
        if (selectedCountyIndex < 0 || cityInfo.getCount() - 1 < selectedCountyIndex) {
            isError = true;
        }
        if (isError && selectedCityId == 0) {
            Toast.makeText(context, context.getString(R.string.msg_pleaseselectcity), Toast.LENGTH_SHORT).show();
        } else {
            if (cityInfo == null) return;

            City city = null;
            if (selectedCityId != 0) {
                city = cityInfo.findCity(selectedCityId);
            } else {
                city = cityInfo.getList(selectedCountyIndex);
            }

            // A null city, whether the id was not found or the index lookup came back empty, ends
            // in the same please-select toast.
            if (city != null) {
                ArrayList<County> counties = city.getCounties();
                int size = counties.size();
                String[] items = new String[size];
                for (int i = 0; i < size; i++) {
                    items[i] = counties.get(i).getName();
                }
                setTitle(context.getString(R.string.please_select));
                setListItems(items, countyItemListener);
                Activity activity = (context instanceof Activity) ? (Activity) context : null;
                if (activity != null && !activity.isFinishing()) {
                    this.getDialog().show();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.msg_pleaseselectcity), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showUpdatingDialog() {
        if (updatingDialog != null && updatingDialog.isShowing()) {
            updatingDialog.dismiss();
        }
        // A new full-screen dialog is built each time. Cancel and outside-touch are turned off, so
        // the user waits until a task callback dismisses it.
        FullScreenDialog fa = new FullScreenDialog(context);
        fa.setMessage(context.getString(R.string.msg_updating));

        updatingDialog = fa.getDialog();
        updatingDialog.setCancelable(false);
        updatingDialog.setCanceledOnTouchOutside(false);
        updatingDialog.show();
    }

    public City getCity(int position) {
        if (cityInfo != null) {
            return cityInfo.getList(position);
        } else {
            return null;
        }
    }

    // Return a County instance
    public County getCounty(int cityId, int position) {
        if (cityInfo != null) {
            City city = cityInfo.findCity(cityId);
            if (city != null) {
                ArrayList<County> counties = city.getCounties();
                if (counties != null) {
                    return counties.get(position);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    // Function for other classes or activities to retrieve the city info immediately.
    public CityInfo loadCityInfo() {
        // When data is already present, the existing object is returned and no task is made.
        if (cityInfo == null) {
            // An unfinished earlier task is cancelled before the field is replaced, so only one
            // task stays referenced.
            if (cityRequest != null && !cityRequest.isFinished()) {
                //Stop obsoleted request
                cityRequest.cancel(true);
            }
            cityRequest = new CityListTask(context) {
                @Override
                public void broadcastError(Exception exception) {
                    super.broadcastError(exception);

                    dismissDialog();
                    cityRequest = null;
                }

                @Override
                public void broadcastResult(BaseModel data) {
                    onCityInfoLoaded((CityInfo) data);
                }

                @Override
                public void onResultReceived(BaseModel model, Exception exception) {
                    onCityInfoFailed((CityInfo) model, exception);
                }

                public void onCityInfoLoaded(CityInfo info) {
                    super.broadcastResult(info);

                    dismissDialog();
                    cityRequest = null;
                }

                public void onCityInfoFailed(CityInfo data, Exception e) {
                    dismissDialog();

                    cityInfo = data;
                    if (mode == 0) {
                        showCityList();
                    } else {
                        showCountyList();
                    }
                }
            };

            // The task is created here but not started. The cached result may be null, in which
            // case refreshPicker starts a load.
            cityInfo = (CityInfo) cityRequest.getCachedResult();
        }

        return cityInfo;
    }

    public void setListener(CustomAlertDialog.OnItemClickCallback lis) {
        listener = lis;
    }

    public interface CityPickerListener {
        void onCitySelected(City city);

        void onCountySelected(County county);
    }

    public void setChoiceListener(final AlertDialog2.ItemSelectListener choiceListener) {
        setListener(new CustomAlertDialog.OnItemClickCallback() {
            @Override
            public boolean onItemSelected(int position, String text) {
                return choiceListener.onItemSelected(position, text);
            }
        });
    }

    /**
     * Maps a row position to a model object by mode. In the city list it is getCity(position). In
     * the county list with a city id it is getCounty(id, position). Otherwise it is the county at
     * position of the city at selectedCountyIndex, or null if that city or its list is missing.
     */
    public void setChoiceListener(final CityPickerListener choiceListener) {
        setListener(new CustomAlertDialog.OnItemClickCallback() {
            @Override
            public boolean onItemSelected(int position, String text) {
                if (mode == 0) {
                    choiceListener.onCitySelected(getCity(position));
                } else if (selectedCityId != 0) {
                    choiceListener.onCountySelected(getCounty(selectedCityId, position));
                } else {
                    City city = getCity(selectedCountyIndex);
                    choiceListener.onCountySelected(city != null && city.getCounties() != null ? city.getCounties().get(position) : null);
                }
                return true;
            }
        });
    }

    public void initViews() {
        showCities();
    }

    /**
     * Clears selectedCityId so that the index, not an earlier id, picks the city.
     */
    public void showCountyListAt(int cityIndex) {
        selectedCityId = 0;
        selectedCountyIndex = cityIndex;
        mode = 1;
        refreshPicker();
    }

    public void showCities() {
        mode = 0;
        refreshPicker();
    }

    /**
     * The id takes precedence over selectedCountyIndex when the county list is built and when rows
     * are reported.
     */
    public void selectCity(int cityId) {
        selectedCityId = cityId;
        mode = 1;
        refreshPicker();
    }
}
