/*
 * Runs a step-by-step store picker as a small state machine held in contentState. Each show method
 * first checks that the earlier choices in city, region and road are non-empty. It then sets the
 * step buttons, titles and boxes for its step and calls a load method, which fetches the next list
 * from the backend picked by functionType. A grid tap writes the tapped text into the matching
 * choice and moves one step on, and a tap in the store list fills store and opens the detail box
 * drawn by CvsStoreInfoFragment. Back presses and the step buttons move back through the same show
 * methods, and confirming saves store through CvsStoreProvider2 before finishing.
 */
package com.fe.calroro.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fe.calroro.api.GetRsiListTask;
import com.fe.calroro.api.ConvenienceStoreApi;
import com.fe.calroro.api.CvsListTask;
import com.fe.calroro.api.CvsStoreTask;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.ConvenienceInfo;
import com.fe.calroro.model.CvsStore;
import com.fe.calroro.provider.CvsStoreProvider2;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.adapter.ConvenientStoreAdapter;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen that walks the user through city, then region, then road, then a store list, and finally
 * shows the chosen store's details. It returns the chosen CvsStore to the caller under
 * "com.fe.calroro.data".
 */
public class CvsSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Picks which backend feeds the lists. CVS uses CvsListTask and CvsStoreTask, RSI uses
     * GetRsiListTask and ConvenienceStoreApi. The flag string is what callers pass in the
     * "com.fe.calroro.data.cvs" extra.
     */
    public enum NowFunction {
        CVS("cvs"), RSI("rsi");

        String flag;

        NowFunction(String flag) {
            this.flag = flag;
        }

        /**
         * Returns the flag, "cvs" for CVS and "rsi" for RSI, which onCreate compares against the
         * incoming extra.
         */
        public String getString() {
            return flag;
        }
    }

    /**
     * Steps of the picker. CITY, AREA and ROAD share the one grid, STORE_LIST shows the list box,
     * and SELECT_STORE and SHOW_DETAIL both show the detail box. SHOW_DETAIL is set only in
     * onCreate for a passed-in store, so a back press there leaves the screen, while a back press
     * from SELECT_STORE returns to the store list.
     */
    private enum NowContent {
        CITY, AREA, ROAD, STORE_LIST, SELECT_STORE, SHOW_DETAIL
    }

    /**
     * The three choices made so far. An empty string means not chosen, and the show methods test
     * for that with isEmpty before they allow a later step; going back to an earlier step resets
     * the later choices to empty.
     */
    private String city = "";
    private String region = "";
    private String road = "";

    /**
     * Store being picked or edited. It starts as the passed-in store, is replaced or filled by a
     * list tap, and is what saveSelection writes and returns.
     */
    private CvsStore store;
    /**
     * Starts at CITY; onCreate either keeps that through showCityStep or sets SHOW_DETAIL.
     */
    private NowContent contentState = NowContent.CITY;
    private NowFunction functionType = NowFunction.CVS;
    /**
     * Grid adapter, made once in populateAreaList and reused for the city, region and road lists;
     * the grid click handler reads the tapped text back from it.
     */
    private ConvenientStoreAdapter areaAdapter;
    private SimpleAdapter storeAdapter;
    /**
     * Raw items behind the store list: CvsStore objects for CVS, ConvenienceInfo objects for RSI.
     * The wildcard type lets one field hold either, and the list click handler casts by
     * functionType.
     */
    private List<?> storeList;

    /**
     * Latest list task for each backend, kept so that one still running can be cancelled before
     * the next one starts.
     */
    private CvsListTask areaTask;
    private GetRsiListTask rsiTask;

    private Button backButton;
    private TextView titleView;
    private Button step1Button;
    private Button step2Button;
    private Button step3Button;
    private Button editButton;

    private LinearLayout step1Box;
    private TextView titleStep1;
    private TextView titleStep2;
    private TextView titleStep3;
    private GridView gridView;

    private LinearLayout step4Box;
    private ListView listView;
    private LinearLayout step5Box;
    private Button reselectButton;
    private Button selectButton;
    private CvsStoreInfoFragment infoFragment;

    /**
     * Screen name returned by getScreenName; onCreate appends the WhereAreYouFrom extra to it.
     */
    private String titlePrefix = "新增超商_";
    private String fromSource = "";

    @Override
    protected String getScreenName() {
        return titlePrefix;
    }

    /**
     * Steps back one level through the same show methods the buttons use. From CITY or SHOW_DETAIL
     * it falls to the default case and the screen closes as usual. Going back from SELECT_STORE
     * fetches the store list again, and going back to AREA or CITY clears the later choices.
     */
    @Override
    public void onBackPressed() {
        switch (contentState) {
            case AREA:
                showCityStep();
                break;
            case ROAD:
                showAreaStep();
                break;
            case STORE_LIST:
                showRoadStep();
                break;
            case SELECT_STORE:
                showStoreList();
                break;
            default:
                super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_csv_select);

        Intent data = getIntent();

        // A passed store prefills city, region and road, so the step buttons and the road written
        // in saveSelection match it. The null check covers an extra that is present but holds
        // null.
        if (data.hasExtra("com.fe.calroro.data")) {
            store = (CvsStore) data.getSerializableExtra("com.fe.calroro.data");
            if (store != null) {
                city = store.getCity();
                region = store.getRegion();
                road = store.getRoad();
            }
        }

        // An empty flag, or one that matches neither constant, leaves functionType at its default,
        // CVS.
        if (data.hasExtra("com.fe.calroro.data.cvs")) {
            String flag = data.getStringExtra("com.fe.calroro.data.cvs");
            if (flag != null && !flag.isEmpty()) {
                if (NowFunction.CVS.getString().equals(flag)) {
                    functionType = NowFunction.CVS;
                } else if (NowFunction.RSI.getString().equals(flag)) {
                    functionType = NowFunction.RSI;
                }
            }
        }
        if (data.hasExtra("WhereAreYouFrom")) {
            fromSource = data.getStringExtra("WhereAreYouFrom");
            titlePrefix += fromSource;
        }

        // findViews has to run first, because setListeners dereferences the views it looks up.
        findViews();
        setListeners();

        LinearLayout map = findViewById(R.id.llContent);

        // After a recreate the fragment manager restores the fragment itself. In that case no new
        // one is added and infoFragment is taken from the fragment manager.
        infoFragment = (CvsStoreInfoFragment) getSupportFragmentManager().findFragmentById(R.id.llContent);
        if (map.getChildCount() == 0) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            infoFragment = CvsStoreInfoFragment.newInstance();
            transaction.add(R.id.llContent, infoFragment);
            transaction.commit();
        }

        // With a passed store the screen opens straight on the detail box. showSelectedStore sets
        // SELECT_STORE, and that is then overwritten with SHOW_DETAIL so that onStart draws the
        // store and a back press closes the screen. Without a store the picker starts at the city
        // step and loads the city list.
        if (store != null) {
            applySavedStore();
            showSelectedStore();
            contentState = NowContent.SHOW_DETAIL;
        } else {
            showCityStep();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment gets its views only once the activity starts, so a store passed in is
        // shown here.
        if (contentState == NowContent.SHOW_DETAIL) {
            showStoreInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // Step buttons jump straight to a step, subject to each show method's check on earlier
        // choices. btnReselect goes back to the store list and fetches it again, and btnSelect
        // saves and closes; other ids do nothing.
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnStep1:
                showCityStep();
                break;
            case R.id.btnStep2:
                showAreaStep();
                break;
            case R.id.btnStep3:
                showRoadStep();
                break;
            case R.id.btnReselect:
                showStoreList();
                break;
            case R.id.btnSelect:
                saveSelection();
                break;
            default:
                break;
        }
    }

    private void findViews() {
        backButton = (Button) findView(R.id.btnBack);
        titleView = (TextView) findView(R.id.tvTitle);
        step1Button = (Button) findView(R.id.btnStep1);
        step2Button = (Button) findView(R.id.btnStep2);
        step3Button = (Button) findView(R.id.btnStep3);
        editButton = (Button) findView(R.id.btnEdit);

        step1Box = (LinearLayout) findView(R.id.step1Box);
        titleStep1 = (TextView) findView(R.id.tvTitleStep1);
        titleStep2 = (TextView) findView(R.id.tvTitleStep2);
        titleStep3 = (TextView) findView(R.id.tvTitleStep3);
        gridView = (GridView) findView(R.id.gridView1);

        step4Box = (LinearLayout) findView(R.id.step4Box);
        listView = (ListView) findView(R.id.listView1);

        step5Box = (LinearLayout) findView(R.id.step5Box);
        reselectButton = (Button) findView(R.id.btnReselect);
        selectButton = (Button) findView(R.id.btnSelect);
    }

    private void setListeners() {
        /**
         * 這邊是在監控 BTN 的效果,以 onClick() 這樣去呼應
         */
        step1Button.setOnClickListener(this);
        step2Button.setOnClickListener(this);
        step3Button.setOnClickListener(this);
        backButton.setOnClickListener(this);

        /**
         * 這邊是 listening 的所有的 item 的監控
         * 也是用來設定記錄使用者選擇到了哪, 以便切換內容使用 FSM
         */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One grid serves three steps, so contentState decides which choice the tapped
                // text fills. Example: in AREA, tapping a cell sets region to that cell's text and
                // opens the road step, which fetches the roads for city and region. In any other
                // state the tap restarts at the city step.
                String value = (String) areaAdapter.getItem(position);
                switch (contentState) {
                    case AREA:
                        region = value;
                        showRoadStep();
                        break;
                    case ROAD:
                        road = value;
                        showStoreList();
                        break;
                    case CITY:
                        city = value;
                        showAreaStep();
                        break;
                    default:
                        showCityStep();
                        break;
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check keeps get from throwing for a position past the end. In that case
                // store stays as it was, but the detail box is still shown.
                if (storeList != null && storeList.size() > position) {
                    if (NowFunction.CVS == functionType) {
                        CvsStore temp = (CvsStore) storeList.get(position);
                        // When a store was passed in, its _ID is copied onto the new pick, so the
                        // store that is saved and returned carries that _ID.
                        if (store != null) {
                            temp.set_ID(store.get_ID());
                        }
                        store = temp;
                    } else if (NowFunction.RSI == functionType) {
                        // RSI rows are ConvenienceInfo, so their id, name, address and phone are
                        // copied into a CvsStore, reusing the passed-in one if there is one. Zip
                        // code, city, region and road are set empty, so the detail fragment shows
                        // the store address alone; saveSelection later writes the chosen road
                        // back.
                        ConvenienceInfo info = (ConvenienceInfo) storeList.get(position);
                        if (store == null) {
                            store = new CvsStore();
                        }
                        info.set_ID(store.get_ID());
                        store.setSrvNo(info.getStoreId());
                        store.setName(info.getStoreName());
                        store.setZipCode("");
                        store.setCity("");
                        store.setRegion("");
                        store.setRoad("");
                        store.setAddress(info.getStoreAddress());
                        store.setTelephone(info.getStorePhone());
                    }
                }
                showSelectedStore();
            }
        });

        reselectButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        editButton.setVisibility(View.GONE);

        titleView.setText(R.string.page_title_selectstore);
    }

    /**
     * Needs a non-null store. Reloads the three choices from it and puts their raw values on the
     * step buttons, without the formatted selected text that the show methods use.
     */
    private void applySavedStore() {
        city = store.getCity();
        region = store.getRegion();
        road = store.getRoad();

        step1Button.setText(city);
        step2Button.setText(region);
        step3Button.setText(road);
    }

    /**
     * Resets everything to the city step and clears region and road. city keeps its last value, so
     * showAreaStep can still reopen the region step.
     */
    private void showCityStep() {
        contentState = NowContent.CITY;

        step1Box.setVisibility(View.VISIBLE);
        // The later step buttons are disabled here, so they can't be tapped before their earlier
        // choice exists.
        step2Button.setEnabled(false);
        step3Button.setEnabled(false);

        step1Button.setSelected(false);
        step2Button.setSelected(false);
        step3Button.setSelected(false);

        titleStep1.setVisibility(View.VISIBLE);
        titleStep2.setVisibility(View.GONE);
        titleStep3.setVisibility(View.GONE);

        step4Box.setVisibility(View.GONE);
        step5Box.setVisibility(View.GONE);

        // The hint text replaces any earlier choice on the first button, and the other two buttons
        // are blanked.
        step1Button.setText(R.string.selectstore_hintcity);
        step2Button.setText("");
        step3Button.setText("");
        region = "";
        road = "";

        loadCityList();
    }

    /**
     * Without a city only an alert appears and the state is unchanged. Otherwise region and road
     * are cleared, so both must be chosen again, the city is shown as selected on the first
     * button, and the regions of city are fetched into the grid.
     */
    private void showAreaStep() {
        if (city.isEmpty()) {
            showAlert(getString(R.string.dialog_alert_cvs_select_city));
        } else {
            contentState = NowContent.AREA;

            step1Box.setVisibility(View.VISIBLE);
            step2Button.setEnabled(true);
            step3Button.setEnabled(false);

            step1Button.setSelected(true);
            step2Button.setSelected(false);
            step3Button.setSelected(false);

            // The city is put into an HTML string resource and rendered with Html.fromHtml, so the
            // button shows styled text.
            step1Button.setText(Html.fromHtml(String.format(getString(R.string.selectstore_cityselected), city)));
            step2Button.setText(R.string.selectstore_hintcounty);
            step3Button.setText("");
            region = "";
            road = "";

            titleStep1.setVisibility(View.GONE);
            titleStep2.setVisibility(View.VISIBLE);
            titleStep3.setVisibility(View.GONE);

            step4Box.setVisibility(View.GONE);
            step5Box.setVisibility(View.GONE);

            loadRegionList();
        }
    }

    /**
     * Needs city and region and alerts on the first one missing. It clears only road, marks the
     * first two buttons as selected and fetches the roads of city and region.
     */
    private void showRoadStep() {
        if (city.isEmpty()) {
            showAlert(getString(R.string.dialog_alert_cvs_select_city));
        } else if (region.isEmpty()) {
            showAlert(getString(R.string.dialog_alert_cvs_select_region));
        } else {
            contentState = NowContent.ROAD;

            step1Box.setVisibility(View.VISIBLE);
            step2Button.setEnabled(true);
            step3Button.setEnabled(true);

            step1Button.setSelected(true);
            step2Button.setSelected(true);
            step3Button.setSelected(false);

            step2Button.setText(Html.fromHtml(String.format(getString(R.string.selectstore_countyselected), region)));
            step3Button.setText(R.string.selectstore_hintroad);
            road = "";

            titleStep1.setVisibility(View.GONE);
            titleStep2.setVisibility(View.GONE);
            titleStep3.setVisibility(View.VISIBLE);

            step4Box.setVisibility(View.GONE);
            step5Box.setVisibility(View.GONE);

            loadRoadList();
        }
    }

    /**
     * Needs all three choices and alerts on the first one missing. Unlike the earlier steps it
     * clears nothing. It hides the grid box, shows the list box and fetches the stores again each
     * time, including when it is reached from the detail box.
     */
    private void showStoreList() {
        if (city.isEmpty()) {
            showAlert(getString(R.string.dialog_alert_cvs_select_city));
        } else if (region.isEmpty()) {
            showAlert(getString(R.string.dialog_alert_cvs_select_region));
        } else if (road.isEmpty()) {
            showAlert(getString(R.string.dialog_alert_cvs_select_road));
        } else {
            contentState = NowContent.STORE_LIST;

            step3Button.setText(Html.fromHtml(String.format(getString(R.string.selectstore_roadselected), road)));

            step1Button.setSelected(true);
            step2Button.setSelected(true);
            step3Button.setSelected(true);

            step1Box.setVisibility(View.GONE);

            step4Box.setVisibility(View.VISIBLE);
            step5Box.setVisibility(View.GONE);

            loadStoreList();
        }
    }

    /**
     * Has no checks of its own; it is entered from a list tap or for a passed-in store.
     * showStoreInfo draws the store only if the fragment already has its view.
     */
    private void showSelectedStore() {
        contentState = NowContent.SELECT_STORE;

        step1Box.setVisibility(View.GONE);
        step4Box.setVisibility(View.GONE);

        step5Box.setVisibility(View.VISIBLE);

        showStoreInfo();
    }

    /**
     * Shows the loading dialog, cancels any unfinished task of the same backend and starts a new
     * one for the cities. The callback casts the result to ApiList<String>, closes the dialog and
     * fills the grid through populateAreaList.
     */
    private void loadCityList() {
        showDefaultLoading(false);

        if (functionType == NowFunction.CVS) {
            if (areaTask != null && !areaTask.isFinish()) {
                areaTask.cancel(true);
            }
            areaTask = new CvsListTask(getContext()) {
                @Override
                public void onFinish(BaseModel model, Exception e) {
                    handleResult((ApiList<String>) model, e);
                }

                public void handleResult(ApiList<String> result, Exception e) {
                    // Results that arrive while the screen is in the background still fill the
                    // grid; only a destroyed screen drops them.
                    if (!isDestroyed()) {
                        dismissLoadingDialog();
                        populateAreaList(result);
                    }
                }
            };

            areaTask.loadCvsList();
        } else if (functionType == NowFunction.RSI) {
            if (rsiTask != null && !rsiTask.isFinish()) {
                rsiTask.cancel(true);
            }
            rsiTask = new GetRsiListTask(getApplicationContext()) {
                @Override
                public void onFinish(BaseModel model, Exception e) {
                    handleResult((ApiList<String>) model, e);
                }

                public void handleResult(ApiList<String> result, Exception e) {
                    if (!isDestroyed()) {
                        dismissLoadingDialog();
                        populateAreaList(result);
                    }
                }
            };

            rsiTask.loadCities();
        }
    }

    /**
     * Same flow as loadCityList, but it asks the chosen backend for the regions of city.
     */
    private void loadRegionList() {
        showDefaultLoading(false);

        if (functionType == NowFunction.CVS) {
            if (areaTask != null && !areaTask.isFinish()) {
                areaTask.cancel(true);
            }
            areaTask = new CvsListTask(getContext()) {
                @Override
                public void onFinish(BaseModel model, Exception e) {
                    handleResult((ApiList<String>) model, e);
                }

                public void handleResult(ApiList<String> result, Exception e) {
                    if (!isDestroyed()) {
                        dismissLoadingDialog();
                        populateAreaList(result);
                    }
                }
            };

            areaTask.loadCvsListByRegion(city);
        } else if (functionType == NowFunction.RSI) {
            if (rsiTask != null && !rsiTask.isFinish()) {
                rsiTask.cancel(true);
            }
            rsiTask = new GetRsiListTask(getApplicationContext()) {
                @Override
                public void onFinish(BaseModel model, Exception e) {
                    handleResult((ApiList<String>) model, e);
                }

                public void handleResult(ApiList<String> result, Exception e) {
                    if (!isDestroyed()) {
                        dismissLoadingDialog();
                        populateAreaList(result);
                    }
                }
            };

            rsiTask.loadCounties(city);
        }
    }

    /**
     * Same flow as loadCityList, but it asks for the roads of city and region.
     */
    private void loadRoadList() {
        showDefaultLoading(false);

        if (functionType == NowFunction.CVS) {
            if (areaTask != null && !areaTask.isFinish()) {
                areaTask.cancel(true);
            }
            areaTask = new CvsListTask(getContext()) {
                @Override
                public void onFinish(BaseModel model, Exception e) {
                    handleResult((ApiList<String>) model, e);
                }

                public void handleResult(ApiList<String> result, Exception e) {
                    if (!isDestroyed()) {
                        dismissLoadingDialog();
                        populateAreaList(result);
                    }
                }
            };

            areaTask.loadCvsListByRoad(city, region);
        } else if (functionType == NowFunction.RSI) {
            rsiTask = new GetRsiListTask(getApplicationContext()) {
                @Override
                public void onFinish(BaseModel model, Exception e) {
                    handleResult((ApiList<String>) model, e);
                }

                public void handleResult(ApiList<String> result, Exception e) {
                    if (!isDestroyed()) {
                        dismissLoadingDialog();
                        populateAreaList(result);
                    }
                }
            };

            rsiTask.loadRoads(city, region);
        }
    }

    /**
     * Creates the grid adapter only on first use. Later calls just swap its data and notify the
     * grid, so the three choice steps share one adapter.
     */
    private void populateAreaList(ApiList<String> option) {
        if (areaAdapter == null) {
            areaAdapter = new ConvenientStoreAdapter(getContext());
            gridView.setAdapter(areaAdapter);
        }

        areaAdapter.setApiList(option);
        areaAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the stores on the chosen road from the backend picked by functionType. Both branches
     * turn their items into maps keyed "name" and "address", which SimpleAdapter binds to tvName
     * and tvAddress in each row. A connect error shows a timeout hint and a status error shows the
     * returned message in an alert; both close the loading dialog and leave storeList as it was.
     */
    private void loadStoreList() {
        showDefaultLoading(false);

        if (functionType == NowFunction.CVS) {
            new CvsStoreTask(getContext()) {
                @Override
                public void onApiStatusError(BaseModel data) {
                    handleStatusError((ApiList<CvsStore>) data);
                }

                @Override
                public void onFinish(BaseModel model, Exception e) {
                    handleResult((ApiList<CvsStore>) model, e);
                }

                public void handleResult(ApiList<CvsStore> result, Exception e) {
                    if (!isDestroyed()) {
                        dismissLoadingDialog();
                        // storeList holds the raw items, and the rows are built from it in the
                        // same order, so row n of the list is item n for the click handler.
                        storeList = result.getList();

                        List<CvsStore> list = (ArrayList<CvsStore>) storeList;

                        List<Map<String, String>> items = new ArrayList<>();
                        for (CvsStore item : list) {
                            Map<String, String> value = new HashMap<>();
                            value.put("name", item.getName());
                            value.put("address", item.getAddress());
                            items.add(value);
                        }

                        // A new adapter is built on each load instead of updating the previous
                        // one.
                        storeAdapter = new SimpleAdapter(getContext(), items,
                                R.layout.item_convenientstore_list,
                                new String[]{"name", "address"},
                                new int[]{R.id.tvName, R.id.tvAddress});

                        listView.setAdapter(storeAdapter);
                    }
                }

                @Override
                public void onApiConnectError(Exception e) {
                    dismissLoadingDialog();
                    showHint(R.string.response_timeout);
                }

                public void handleStatusError(ApiList<CvsStore> result) {
                    dismissLoadingDialog();
                    showAlert(result.getMessage());
                }
            }.start(city, region, road);
        } else if (functionType == NowFunction.RSI) {
            new ConvenienceStoreApi(getContext()) {
                @Override
                public void onApiStatusError(BaseModel data) {
                    handleStatusError((ApiList<ConvenienceInfo>) data);
                }

                @Override
                public void onFinish(BaseModel model, Exception e) {
                    handleResult((ApiList<ConvenienceInfo>) model, e);
                }

                public void handleResult(ApiList<ConvenienceInfo> result, Exception e) {
                    if (!isDestroyed()) {
                        dismissLoadingDialog();
                        // Same order rule as in the CVS branch: row n maps to ConvenienceInfo n.
                        storeList = result.getList();

                        List<ConvenienceInfo> list = (ArrayList<ConvenienceInfo>) storeList;

                        List<Map<String, String>> items = new ArrayList<>();
                        for (ConvenienceInfo item : list) {
                            Map<String, String> value = new HashMap<>();
                            value.put("name", item.getStoreName());
                            value.put("address", item.getStoreAddress());
                            items.add(value);
                        }

                        storeAdapter = new SimpleAdapter(getContext(), items,
                                R.layout.item_convenientstore_list,
                                new String[]{"name", "address"},
                                new int[]{R.id.tvName, R.id.tvAddress});

                        listView.setAdapter(storeAdapter);
                    }
                }

                @Override
                public void onApiConnectError(Exception e) {
                    dismissLoadingDialog();
                    showHint(R.string.response_timeout);
                }

                public void handleStatusError(ApiList<ConvenienceInfo> result) {
                    dismissLoadingDialog();
                    showAlert(result.getMessage());
                }
            }.start(city, region, road);
        }
    }

    /**
     * Does nothing without a store or before the fragment has created its view. For a passed-in
     * store, onStart repeats the call once the view exists.
     */
    private void showStoreInfo() {
        if (store != null && infoFragment.getView() != null) {
            infoFragment.showStore(store);
        }
    }

    /**
     * Writes the current road onto store, which for an RSI pick replaces the blank set at the tap.
     * It then saves store under the signed-in account name, shows a toast, and returns store under
     * the data extra with RESULT_OK before closing.
     */
    private void saveSelection() {
        store.setRoad(road);

        CvsStoreProvider2 db = new CvsStoreProvider2(getContext());
        String pid = UserInfoManager.getInstance().getAccountName();
        db.saveStore(pid, store);

        showToast(getString(R.string.msg_saved));

        Intent data = new Intent();
        data.putExtra("com.fe.calroro.data", store);
        setResult(RESULT_OK, data);
        finish();
    }
}
