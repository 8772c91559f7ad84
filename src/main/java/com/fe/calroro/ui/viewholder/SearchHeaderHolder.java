/*
 * Drives a search header row. Typing asks the presenter for suggestions, and the results fill the
 * outside ListView. Picking a suggestion, pressing the keyboard search action, or finishing voice
 * input all lead into performSearch, which records the keyword in history and passes it to
 * SearchHeaderCallback.onSearch. Voice input starts with startListening: volume updates resize the
 * mic circle, and a result stays on the panel for one second before hideSpeechRunnable searches
 * it. The text watcher is attached only in setSearchText, and the shared flag suppressTextWatcher
 * stops a suggestion click's own text change from fetching new suggestions.
 */
package com.fe.calroro.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fe.calroro.App;
import com.fe.calroro.function.SearchHistoryManager;
import com.fe.calroro.function.UserPreferences;
import com.fe.calroro.model.SearchHotWord;
import com.fe.calroro.model.SearchSuggestion;
import com.fe.calroro.model.Suggestion;
import com.fe.calroro.presenter.ApiProviderPresenter;
import com.fe.calroro.provider.SearchFilterListener;
import com.fe.calroro.ui.PageHost;
import com.fe.calroro.ui.adapter.SearchHotWordAdapter;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;
import com.calroro.mobileapp.speech.CircleProgressBar;
import com.calroro.mobileapp.speech.SpeechCallback;
import com.calroro.mobileapp.speech.SpeechRecognitionHelper;
import com.calroro.mobileapp.speech.VoiceCommand;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Search header row. The speech panel and the suggestion list live outside the row and are passed
 * in. Suggestion results come back through onPageEvent because the presenter is created with this
 * holder as its PageHost.
 */
public class SearchHeaderHolder extends BaseViewHolder implements View.OnClickListener,
        PageHost, SpeechCallback {

    private final String logTag = getClass().getSimpleName();

    /** 搜尋文字介面 */
    private EditText searchInput;

    /** QR Code 按鍵 */
    private View qrcodeButton;

    /** 返回按鍵 */
    private Button backButton;

    /** 麥克風按鍵 */
    private ImageButton speechButton;

    /** 麥克風圓圈背景 */
    private ImageView circleImage;

    /** 麥克風圓圈背景 Parent */
    private ViewGroup circleContent;

    /** StartList 顯示圖片 */
    private ImageView speechImage;

    /** 系統辨識訊息 */
    private TextView speechTypeText;

    /** 辨識結果訊息 */
    private TextView resultText;

    /** 關閉語音介面 */
    private ImageView closeImage;

    /** Starlist 進度條 */
    private CircleProgressBar progressBar;

    private SearchHotWordAdapter hotWordAdapter;

    private UserPreferences searchHistory;

    private SearchFilterListener searchProvider;

    /**
     * The most rows showSearchSuggestions builds from one SearchSuggestion; any further entries
     * are dropped.
     */
    private final int maxSuggestions = 50;

    private ApiProviderPresenter searchPresenter;

    /**
     * Display text of the first recognition result. showResult shows it, and hideSpeechRunnable
     * later searches it.
     */
    private String recognizedText;

    /** 語音辨識 */
    private SpeechRecognitionHelper speechRecognizer;

    private SearchHeaderCallback callback;

    private View speechPanel;

    private ListView suggestionList;

    /**
     * Set to true by a suggestion click so the setText that follows does not fetch suggestions.
     * performSearch sets it back to false.
     */
    private boolean suppressTextWatcher = false;

    private Handler handler;

    /**
     * Posted by showResult with a delay of 1000 ms. It calls onSuggestionToggle(true), searches
     * the recognized text, and then closes the speech panel. stopSpeech removes it, so a cancel or
     * an error before it fires means no search happens.
     */
    private final Runnable hideSpeechRunnable = new Runnable() {
        @Override
        public void run() {
            callback.onSuggestionToggle(true);
            performSearch(recognizedText);
            cancelSpeech();
        }
    };

    /**
     * The callback receives the opposite of the focus state: gaining focus sends false. Gaining
     * focus may fill an empty field with the last search key, and losing focus hides the keyboard.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            callback.onSuggestionToggle(!hasFocus);
            if (hasFocus) {
                handleFocusChanged(hasFocus);
            } else {
                hideKeyboard(view);
            }
        }
    };

    /**
     * Only the IME search action is consumed and returns true, even when the text is null. Other
     * actions return false so the default handling runs.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean result = false;
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                CharSequence charText = v.getText();
                if (null != charText) {
                    performSearch(charText.toString());
                }
                result = true;
            }
            return result;
        }
    };

    /**
     * Hides the keyboard on ACTION_DOWN but returns false, so the list still scrolls and receives
     * item clicks.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                hideKeyboard(view);
            }
            return false;
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SearchHotWordAdapter listAdapter = (SearchHotWordAdapter) parent.getAdapter();
            SearchHotWord hotWord = listAdapter.getHotWord(position);
            String keyword = hotWord.getKeyword();
            // Removes the <b> and </b> markers from the keyword before it is shown in the input
            // and searched.
            String hotPlainKeyword = UiHelper.replaceAllPattern(UiHelper.replaceAllPattern(keyword, "<b>", ""), "</b>", "");
            // Must be set before setSearchInput so that the text change it causes skips
            // fetchSuggestions.
            suppressTextWatcher = true;
            setSearchInput(hotPlainKeyword);
            performSearch(hotPlainKeyword);
        }
    };


    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every user edit fetches suggestions, including one that empties the field, which
            // only hides the list.
            if (!suppressTextWatcher){
                suppressTextWatcher = false;
                String keyword = s.toString();
                fetchSuggestions(keyword);
            }
        }
    };

    private View.OnClickListener qrcodeClickListener;

    /**
     * Fields are assigned before initViews, which reads speechPanel and suggestionList and wires
     * qrcodeClickListener and the listeners that use callback.
     */
    public SearchHeaderHolder(View rows, View speechPanel, ListView listView, View.OnClickListener clickListener, SearchHeaderCallback callback) {
        super(rows);
        qrcodeClickListener = clickListener;
        this.callback = callback;
        this.speechPanel = speechPanel;
        suggestionList = listView;
        initViews();
    }

    /**
     * Panel views are looked up in speechPanel and header views in the row itself, and the list
     * and the panel both start hidden. bindListeners needs these views already found. initAdapters
     * creates the handler and presenter that later events use.
     */
    @Override
    protected void initViews() {
        circleImage = speechPanel.findViewById(R.id.speech_circle);
        circleContent = speechPanel.findViewById(R.id.speech_circle_content);
        progressBar = speechPanel.findViewById(R.id.custom_progressBar);
        closeImage = speechPanel.findViewById(R.id.image_speech_close);
        speechImage = speechPanel.findViewById(R.id.image_speech);
        speechTypeText = speechPanel.findViewById(R.id.tv_speech_type);
        resultText = speechPanel.findViewById(R.id.tv_speech_result);
        speechButton = getView().findViewById(R.id.speech);
        backButton = getView().findViewById(R.id.btnBack_speech);
        searchInput = getView().findViewById(R.id.autoCompleteSearchInput);
        qrcodeButton = getView().findViewById(R.id.btnQrcode);
        speechTypeText.setText(R.string.speech_recognize);
        suggestionList.setVisibility(View.GONE);
        speechPanel.setVisibility(View.GONE);

        bindListeners();
        initAdapters();
    }

    /**
     * The text is set before the watcher is added, so this initial text does not fetch
     * suggestions.
     */
    public void setSearchText(String searchText){
        searchInput.setText(searchText);
        searchInput.addTextChangedListener(textWatcher);
    }


    /**
     * createSpeechRecognizer has to run before startRecognition, which hides the panel again if no
     * recognizer was obtained.
     */
    public void startListening(){
        createSpeechRecognizer();
        showSpeechPanel();
        startRecognition();
    }

    public void resetSpeechView(){
        speechTypeText.setText(R.string.speech_recognize);
        speechPanel.setVisibility(View.GONE);
    }
    @Override
    public Context getPageContext() {
        return getContext();
    }

    /**
     * Only event 130 is handled, with its data cast to SearchSuggestion. Any other event id is
     * ignored.
     */
    @Override
    public void onPageEvent(int eventId, Object eventData) {
        switch (eventId){
            // 搜尋建議結果
            case 130: showSearchSuggestions((SearchSuggestion) eventData); break;
        }
    }
    /**
     * The mic button asks the callback to start speech instead of calling startListening itself,
     * and it drops the input's focus.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.speech : {
                callback.onSpeechRequest();
                clearSearchFocus();
                break;
            }
            case R.id.image_speech_close: {
                cancelSpeech();
                break;
            }
            case R.id.btnBack_speech: {
                callback.onBack();
                break;
            }
        }
    }

    @Override
    public void onReady() {
    }

    /**
     * An error cancels any pending delayed search, hides and resets the panel, and shows a failure
     * toast. The error text itself is not used.
     */
    @Override
    public void onError(String s) {
        stopSpeech();
        resetSpeechUi();
        Toast.makeText(getContext(), R.string.speech_fail, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the first result is used. A null or empty list is just logged, and the panel stays
     * open.
     */
    @Override
    public void onResults(ArrayList<VoiceCommand> results) {
        if(null != results && results.size() > 0) {
            recognizedText = results.get(0).getDisplayText();
            showResult();
        }else{
            App.logInfo(logTag, getString(R.string.speech_fail));
        }
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onVolumeChanged(int volume) {
        updateCircleWidth(volume);
    }


    /**
     * Implemented by the owner of this row. onBack is called for the back button,
     * onSuggestionToggle on focus changes and voice searches, onSpeechRequest for the mic button,
     * and onSearch with the trimmed keyword.
     */
    public interface SearchHeaderCallback {

        void onBack();

        void onSuggestionToggle(boolean visibleSuggestion);

        void onSpeechRequest();

        void onSearch(String s);
    }


    public void clearSearchFocus() {
        searchInput.clearFocus();
    }

    private void bindListeners() {
        speechButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        suggestionList.setOnTouchListener(touchListener);
        suggestionList.setOnItemClickListener(itemClickListener);
        qrcodeButton.setOnClickListener(qrcodeClickListener);
        searchInput.setOnEditorActionListener(editorActionListener);
        searchInput.setOnFocusChangeListener(focusListener);
    }

    public void hideSuggestions() {
        setSuggestionVisible(false);
    }

    private void setSuggestionVisible(boolean visible) {
        int visiblity = visible ? View.VISIBLE : View.GONE;
        suggestionList.setVisibility(visiblity);
    }

    /**
     * The Handler is used for the delayed voice search. SearchHistoryManager is held through the
     * UserPreferences type, and the presenter's helper becomes searchProvider for suggestion
     * requests.
     */
    private void initAdapters() {
        handler = new Handler();
        hotWordAdapter = new SearchHotWordAdapter();
        suggestionList.setAdapter(hotWordAdapter);
        searchHistory = new SearchHistoryManager(getContext());
        searchPresenter = new ApiProviderPresenter(this);
        searchProvider = searchPresenter.getOrCreateHelper();
    }

    private void showSpeechPanel() {
        hideKeyboard(getView());
        suggestionList.setVisibility(View.GONE);
        speechPanel.setClickable(true);
        speechPanel.setVisibility(View.VISIBLE);
    }

    /**
     * If getInstance gave null, the speech UI is reset and the panel that was just shown is hidden
     * again. Otherwise listening starts, with this holder receiving the callbacks.
     */
    private void startRecognition() {
        if (null == speechRecognizer) {
            resetSpeechUi();
            speechPanel.setVisibility(View.GONE);
        } else {
            speechRecognizer.listen(this);
        }
    }

    private void createSpeechRecognizer() {
        speechRecognizer = SpeechRecognitionHelper.getInstance(getContext());
    }

    /**
     * Replaces every row, then refreshes the list.
     */
    private void updateHotWords(List<SearchHotWord> hotKeywords) {
        hotWordAdapter.clear();
        hotWordAdapter.addAll(hotKeywords);
        hotWordAdapter.notifyDataSetChanged();
    }

    private void setSearchInput(String searchInput) {
        this.searchInput.setText(searchInput);
    }

    private void updateCircleWidth(final int volume) {
        float maxSize = 110.0f;
        // Above API 22, the width change is animated with a delayed transition and the largest
        // circle is 150 dp instead of 110 dp.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            TransitionManager.beginDelayedTransition(circleContent);
            maxSize = 150.0f;
        }

        float mincircleWidth = 80.0f;
        float maxcircleWidth = maxSize;
        // Width grows linearly from 80 dp. With a 150 dp maximum that is (150 - 80) / 100 = 0.7 dp
        // per volume step, so volume 50 gives 80 + 35 = 115 dp, and dpToPx converts it to pixels
        // for the layout params.
        float circleRatio = (maxcircleWidth - mincircleWidth) / 100;
        float circleWidthRatio = mincircleWidth + circleRatio * volume;
        ViewGroup.LayoutParams lp = circleImage.getLayoutParams();
        lp.width = AppUtil.dpToPx(getContext(), circleWidthRatio);
        circleImage.setLayoutParams(lp);
    }

    /**
     * Switches the panel to its finished look, copies the text into the input, and schedules
     * hideSpeechRunnable for 1000 ms later.
     */
    private void showResult() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setColor(Color.GRAY);
        progressBar.setProgressWithAnimation(100);
        speechTypeText.setText(R.string.speech_ok);
        speechImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_mic_ok));
        resultText.setText(recognizedText);
        setSearchInput(recognizedText);

        handler.postDelayed(hideSpeechRunnable, 1000);
    }

    private void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The UI is reset first, then listening is cancelled and the panel hidden.
     */
    private void cancelSpeech() {
        resetSpeechUi();
        stopSpeech();
    }

    /**
     * Removing the pending hideSpeechRunnable means a stopped session never runs its delayed
     * search. A null recognizer is skipped.
     */
    private void stopSpeech() {
        handler.removeCallbacks(hideSpeechRunnable);
        if (speechRecognizer != null) {
            speechRecognizer.cancelListening();
        }
        speechPanel.setVisibility(View.GONE);
    }

    /**
     * Returns the panel to its listening look: empty result, the recognize label, the mic-on
     * image, and the progress bar hidden at 0.
     */
    private void resetSpeechUi() {
        resultText.setText("");
        speechTypeText.setText(R.string.speech_recognize);
        speechImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_mic_on));
        progressBar.setProgressWithAnimation(0);
        progressBar.setColor(Color.GRAY);
        progressBar.setVisibility(View.GONE);
    }

    private void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Auto complete search input focused handler
     */
    private void handleFocusChanged(boolean focus) {
        // Only an empty field is filled from history. performSearch stores an empty last search
        // key, so after a search this puts an empty string back. Any exception is logged and
        // swallowed.
        try {
            if (focus && getSearchText().isEmpty()) {
                setSearchInput(searchHistory.getLastSearchKey());
            }
        } catch (Exception ex) {
            App.logError(logTag, "EditTextInputFocusEvent() " + ex.getMessage());
        }
    }

    private String getSearchText() {
        return searchInput.getText().toString();
    }

    /**
     * The list is hidden first and shows again only when results reach onPageEvent. An empty
     * keyword sends no request.
     */
    private void fetchSuggestions(String searchKeyword) {
        setSuggestionVisible(false);
        if (!TextUtils.isEmpty(searchKeyword)) {
            searchProvider.onKeywordSelect(searchKeyword);
        }
    }

    private void submitSearch(String searchKeyword) {
        callback.onSearch(searchKeyword);
    }

    /**
     * An empty or null keyword clears the input and shows an error toast. Otherwise the trimmed
     * keyword goes into history, the last search key is cleared, and the time is saved before
     * onSearch. Either way, focus is dropped, the list hidden and suppressTextWatcher reset. A
     * keyword of only spaces is not empty, so it is trimmed to "" and still submitted.
     */
    private void performSearch(String searchKeyword) {
        if (TextUtils.isEmpty(searchKeyword)) {
            setSearchInput("");
            showToast(getRealSearchErrorMessage());
        } else {
            String token = searchKeyword.trim();
            searchHistory.addKeyword(token);
            searchHistory.setLastSearchKey("");
            searchHistory.setTimestamp(Calendar.getInstance().getTimeInMillis());
            submitSearch(token);
        }
        clearSearchFocus();
        setSuggestionVisible(false);
        suppressTextWatcher = false;
    }

    private String getRealSearchErrorMessage() {
        return getString(R.string.realsearch_error);
    }

    /**
     * At most maxSuggestions rows are built: with 80 items, indexes 0 to 49 are kept. A null event
     * leaves the list as it is. A non-null event always shows the list, even when it has no rows.
     */
    private void showSearchSuggestions(SearchSuggestion event) {
        if (null != event) {
            ArrayList<SearchHotWord> hotWords = new ArrayList<>();
            for (int index = 0; index < event.getDataCount(); index++) {
                if(index >= maxSuggestions) {
                    break;
                }
                Suggestion suggestionData = event.getSuggestionData(index);
                SearchHotWord hotWord = new SearchHotWord(suggestionData.getKeyword(), suggestionData.getCount(), false);
                hotWords.add(hotWord);
            }
            updateHotWords(hotWords);
            setSuggestionVisible(true);
        }
    }
}
