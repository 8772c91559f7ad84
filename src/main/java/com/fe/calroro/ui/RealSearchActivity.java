/*
 * Runs a search screen: text typed into searchInput flows through a TextWatcher to
 * SearchPresenter, and the presenter answers through the SearchContracts.SearchView methods here,
 * which fill the suggestion list, toggle sections and open results. The history, hot word and
 * focus term keyword buttons are all built by bindKeywordSection, and each section has its own
 * click behaviour that appends the tapped word to the input. Voice input runs startSpeech, an
 * audio permission check, SpeechRecognitionHelper listening and onResults, then a runnable delayed
 * by one second searches the recognised text. showMessage takes a keyword and opens the product
 * list, passing along the speeching flag, which the voice path sets and focusing the input clears.
 */
package com.fe.calroro.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.App;
import com.fe.calroro.contract.SearchContracts;
import com.fe.calroro.model.SearchHotWord;
import com.fe.calroro.presenter.SearchPresenter;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.state.KeywordTrainer;
import com.fe.calroro.state.TimedWordCount;
import com.fe.calroro.ui.adapter.SearchHistoryAdapter;
import com.fe.calroro.ui.adapter.SearchHotWordAdapter;
import com.fe.calroro.ui.customview.SearchButtonGridView;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;
import com.calroro.mobileapp.speech.CircleProgressBar;
import com.calroro.mobileapp.speech.SpeechCallback;
import com.calroro.mobileapp.speech.SpeechRecognitionHelper;
import com.calroro.mobileapp.speech.VoiceCommand;
import com.drabevel.ScoredTerm;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜尋Activity
 */
public class RealSearchActivity extends BaseActivity implements View.OnClickListener, SearchContracts.SearchView, SpeechCallback {
    public static final String TAG = RealSearchActivity.class.getSimpleName();

    /**
     * Upper bound on the combined number of focus-term buttons built by loadFocusingTerms across
     * all three sources.
     */
    private final int maxHistoryCount = 9;
    /**
     * Receives every user action from the listeners below; cancelSearch cancels its requests in
     * onDestroy.
     */
    private SearchPresenter presenter;
    /**
     * Backs suggestionList; showHistory replaces its whole contents, and itemClickListener reads
     * the clicked entry back through the list's adapter.
     */
    private SearchHotWordAdapter suggestionAdapter;

    private EditText searchInput = null;
    private ImageButton clearButton;
    private ListView suggestionList;
    private View suggestionBackground;
    private LinearLayout historyLayout;
    private LinearLayout hotWordLayout;
    private LinearLayout focusTermLayout;

    /**
     * True only while a search comes from voice input: handleSpeechExtra sets it from the intent
     * and speechDelayRunnable sets it too, focusing the input clears it, and showMessage forwards
     * it to the product list.
     */
    private boolean speeching = false;
    private SpeechRecognitionHelper speechRecognizer;
    private View speechLayout;
    private TextView speechTypeText;
    private TextView speechResultText;
    private ImageView speechCloseImage;
    private ImageView speechImage;
    private CircleProgressBar progressBar;
    private ImageButton speechButton;
    /**
     * First recognised text from onResults, kept so speechDelayRunnable can search it a second
     * later.
     */
    private String speechResult;
    private ImageView speechCircleImage;
    private ViewGroup speechCircleContent;

    private Button btnBack;

    /**
     * Created in setupPresenter; stopListening uses it to drop a pending speechDelayRunnable, so
     * it must exist before onDestroy runs.
     */
    private Handler handler;

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit reaches the presenter here, including the setText calls in appendKeyword,
            // setQuery and showSpeechResult, until cancelSearch removes this watcher.
            String query = s.toString();
            presenter.onQueryChanged(query);
        }
    };

    private View.OnClickListener backgroundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the suggestion background view submits the current query.
            presenter.submitQuery();
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action is consumed; returning false for any other action leaves it
            // to the editor's default handling.
            boolean handled = false;

            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                CharSequence text = v.getText();
                // A null text is skipped, but the search action still counts as handled.
                if(text != null) {
                    presenter.search(text.toString());
                }
                handled = true;
            }
            return handled;
        }
    };

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus) {
                // Focusing the input for typing ends the voice state, so a later search is not
                // passed on as spoken.
                speeching = false;
                // hasFocus is always true in this branch.
                presenter.restoreLastQuery(hasFocus);
                suggestionBackground.setVisibility(View.VISIBLE);
                presenter.loadHotWords();
            } else {
                suggestionBackground.setVisibility(View.GONE);
                hideKeyboard(v);
            }
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the initial touch hides the keyboard; returning false lets the list still
            // scroll and deliver item clicks.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideKeyboard(v);
            }
            return false;
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SearchHotWordAdapter itemAdapter = (SearchHotWordAdapter) parent.getAdapter();
            SearchHotWord hotword = itemAdapter.getHotWord(position);
            // The two calls give UiHelper.replaceAllPattern the markers "<b>" and "</b>" with an
            // empty replacement before the keyword is searched.
            String filteredKeyword = UiHelper.replaceAllPattern(hotword.getKeyword(), "<b>", "");
            filteredKeyword = UiHelper.replaceAllPattern(filteredKeyword, "</b>", "");
            presenter.search(filteredKeyword);
        }
    };

    private View.OnClickListener keywordDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            App.logInfo(TAG, "keywordDeleteClickListener.onClick() ");
            // Views with no tag are ignored; a tagged view must hold a SearchHotWord, otherwise
            // the cast throws ClassCastException.
            if(null != view && null != view.getTag()) {
                SearchHotWord tag = (SearchHotWord) view.getTag();
                presenter.removeHistoryItem(tag.getKeyword());
            }
        }
    };

    // 歷史紀錄中關鍵字按鈕的參考連結
    private View.OnClickListener historyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Same precondition: the button's tag must be a SearchHotWord.
            SearchHotWord hotWord = (SearchHotWord)v.getTag();
            String keyword = hotWord.getKeyword();
            // Appends rather than replaces, so successive taps build a multi-word query; the
            // cursor then moves to the end of the new text.
            appendKeyword(searchInput, keyword);
            searchInput.setSelection(searchInput.getText().toString().length());
            // If the input was unfocused, requesting focus fires focusChangeListener, which itself
            // shows the suggestion background and loads hot words.
            searchInput.requestFocus();
            presenter.loadHotWords();
        }
    };

    // 重要關鍵字按鈕的參考連結
    private View.OnClickListener focusTermClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SearchHotWord hotWord = (SearchHotWord)v.getTag();
            String keyword = hotWord.getKeyword();
            // Uses the same append-and-focus steps as the history buttons, but hot words are not
            // reloaded and the tap is reported as a key_term_use event.
            appendKeyword(searchInput, keyword);
            searchInput.setSelection(searchInput.getText().toString().length());
            searchInput.requestFocus();

            // GA
            Bundle bundle = new Bundle();
            bundle.putString("action", "key_term_use");
            bundle.putString("content", keyword);
            TrackingManager.getInstance().trackEvent(BaseTracker.Event.MachineLearning.toString(), bundle);
        }
    };

    private Runnable speechDelayRunnable = new Runnable() {
        @Override
        public void run() {
            // 自動送出語音辨識結果
            speeching = true;
            // Runs one second after showSpeechResult unless stopListening removed it first;
            // speeching is set before the search so that showMessage forwards true.
            presenter.search(speechResult);
            // Closes the speech panel and cancels the recognizer once the search has been sent.
            cancelSpeech();
        }
    };


    @Override
    protected String getScreenName() {
        return "搜尋";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: findViews looks up the views, setListeners attaches listeners to them, and
        // setupPresenter creates the presenter those listeners call. loadFocusingTerms needs
        // focusTermLayout to be already found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realsearch);

        findViews();
        setListeners();
        setupPresenter();
        loadFocusingTerms();

        // Runs after the focus terms have been read from the same KeywordTrainer instance.
        KeywordTrainer.getInstance().onSessionBegin();
    }

    /**
     * Opens the screen without the "speeching" extra, so handleSpeechExtra reads false and no
     * voice capture starts.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RealSearchActivity.class);
        context.startActivity(starter);
    }

    /**
     * The flag becomes the "speeching" extra that handleSpeechExtra reads in onResume; true starts
     * voice capture as soon as the screen resumes.
     */
    public static void startWithSpeech(Context context, boolean speeching) {
        Intent starter = new Intent(context, RealSearchActivity.class);
        starter.putExtra("speeching", speeching);
        context.startActivity(starter);
    }

    /**
     * Builds the focus term section from three KeywordTrainer sources in a fixed order: scored
     * pair terms, recent keyword hit counts, then recent discovered keywords, all sharing one
     * counter i checked against maxHistoryCount. Only the third source skips keywords already in
     * the list.
     */
    private void loadFocusingTerms() {
        App.logInfo(TAG, "getFocusingTerm()"); // NON-NLS

        List<SearchHotWord> hotwords = new ArrayList<>();
        KeywordTrainer trainer = KeywordTrainer.getInstance();

        int i = 0;

        // 取得重要字查詢結點資料
        List<ScoredTerm> pairs = trainer.getPairWordsList();
        if(!pairs.isEmpty()) {
            for(ScoredTerm pair : pairs) {
                SearchHotWord hotword = new SearchHotWord(pair.describe(), false);
                hotwords.add(hotword);

                App.logInfo(TAG, "PairWordsTuple:" + pair.toCsv()); // NON-NLS
                // The counter is checked after adding, so this loop takes at most 9 pair terms;
                // for example, 12 pairs give 9 buttons and leave i at 9.
                if(++i >= maxHistoryCount) {
                    break;
                }
            }
        }

        // 取得搜尋量統計資料
        List<TimedWordCount> tuples = trainer.flushRecentKeywordHits();
        if(!tuples.isEmpty()) {
            for(TimedWordCount tuple : tuples) {
                SearchHotWord hotword = new SearchHotWord(tuple.getName(), false);
                hotwords.add(hotword);

                App.logInfo(TAG, "SmartWordMeasure:" + tuple.getName() + ", update:" + tuple.getTimestamp() +
                    ", count:" + tuple.getCount()); // NON-NLS

                // This check also comes after adding, so with i already at 9 this loop still adds
                // its first tuple, moves i to 10 and stops.
                if(++i >= maxHistoryCount) {
                    break;
                }
            }
        }

        // 取得歷史搜尋資料
        if(trainer.hasRecentKeywords(null)) {
            String[] keywords = trainer.flushRecentKeywordDiscovery(null).toArray(new String[0]);
            for(String keyword : keywords) {
                // Here the counter rises before adding and before the duplicate check, so a
                // skipped duplicate still uses up a slot; with both earlier lists empty, at most 8
                // keywords are added.
                if(++i >= maxHistoryCount) {
                    break;
                }
                if(containsKeyword(hotwords, keyword))
                    continue;

                SearchHotWord hotword = new SearchHotWord(keyword, false);
                hotwords.add(hotword);
            }
        }

        // With an empty list, showFocusTerms does nothing, and the section keeps the visibility
        // the layout gives it.
        showFocusTerms(hotwords);
    }

    /**
     * Exact, case-sensitive String.equals scan; an entry whose keyword is null throws
     * NullPointerException here.
     */
    private boolean containsKeyword(List<SearchHotWord> list, String keyword) {
        boolean foundDup = false;
        for(SearchHotWord ele : list) {
            if(ele.getKeyword().equals(keyword)) {
                foundDup = true;
                break;
            }
        }
        return foundDup;
    }



    @Override
    public void onResume() {
        super.onResume();
        // Hot words reload on every resume, not only after creation.
        presenter.loadHotWords();
        // Called from onResume, after onCreate has already created the views, handler and
        // presenter that speech needs.
        handleSpeechExtra();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the text watcher first stops later text changes from reaching the presenter
        // once its requests are cancelled.
        cancelSearch();
        // This also drops a pending delayed auto-search, so a result spoken just before leaving
        // the screen is not searched.
        stopListening();
    }

    private void findViews() {
        progressBar = findViewById(R.id.custom_progressBar);

        speechCircleContent = findViewById(R.id.speech_circle_content);
        speechButton = findViewById(R.id.speech);
        speechLayout = findView(R.id.speechLayout);
        speechTypeText = (TextView) findView(R.id.tv_speech_type);
        speechResultText = (TextView) findView(R.id.tv_speech_result);
        speechCloseImage = (ImageView) findView(R.id.image_speech_close);
        speechImage = (ImageView) findView(R.id.image_speech);
        speechCircleImage = (ImageView) findView(R.id.speech_circle);

        searchInput = (EditText) findView(R.id.autoCompleteSearchInput);
        btnBack = (Button) findView(R.id.btnBack);

        clearButton = (ImageButton) findView(R.id.ed_btn_clear);
        suggestionList = (ListView) findView(R.id.list);
        suggestionBackground = findView(R.id.suggestion_background);
        historyLayout = (LinearLayout) findView(R.id.search_history);
        hotWordLayout = (LinearLayout) findView(R.id.search_hotword);
        focusTermLayout = (LinearLayout) findView(R.id.search_focus_term);
        qrcodeButton = findView(R.id.btnQrcode);

        // The clear button and the suggestion list start hidden; setLoading later toggles the
        // list.
        clearButton.setVisibility(View.GONE);
        suggestionList.setVisibility(View.GONE);
    }

    /**
     * Assigned in findViews and used in setListeners.
     */
    private View qrcodeButton;

    private void setListeners() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clearQuery();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        qrcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestCameraPermission is inherited; its Handler gets the outcome as msg.what,
                // where 1 opens QRActivity, 2 shows the camera rejection toast and any other value
                // is ignored.
                requestCameraPermission(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1:
                                Intent intent = new Intent(RealSearchActivity.this, QRActivity.class);
                                startActivity(intent);
                                break;
                            case 2:
                                Toast.makeText(getApplicationContext(), R.string.reject_permission_camera, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
            }
        });
        searchInput.setOnFocusChangeListener(focusChangeListener);
        // speechButton and speechCloseImage share the activity's onClick, which switches on the
        // view id.
        speechButton.setOnClickListener(this);
        speechCloseImage.setOnClickListener(this);
        suggestionList.setOnTouchListener(touchListener);
        suggestionList.setOnItemClickListener(itemClickListener);
        suggestionBackground.setOnClickListener(backgroundClickListener);
        searchInput.setOnEditorActionListener(editorActionListener);
        searchInput.addTextChangedListener(searchTextWatcher);
    }

    @Override
    public void setLoading(boolean loading) {
        // The suggestion list's visibility follows the loading flag directly: true shows it, false
        // hides it.
        suggestionList.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        suggestionBackground.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setupPresenter() {
        // A Handler created with no arguments binds to the calling thread's Looper, here the main
        // thread that runs onCreate.
        handler = new Handler();
        presenter = new SearchPresenter(this, this);
        suggestionAdapter = new SearchHotWordAdapter();
        suggestionList.setAdapter(suggestionAdapter);
        // Runs after the adapter is attached, so a showHistory call from the presenter finds
        // suggestionAdapter ready.
        presenter.loadInitialData();
    }

    @Override
    public void showSuggestions(List<SearchHotWord> result) {
        // Null or empty results return without hiding the section, which stays as it was.
        if(result != null && !result.isEmpty()) {
            String title = getString(R.string.realsearch_history);
            // History buttons get historyClickListener plus keywordDeleteListener, and canDelete
            // true shows the section's delete toggle.
            bindKeywordSection(historyLayout, title, result, R.layout.item_search_history_button,
                    true, historyClickListener, keywordDeleteListener);
            historyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showFocusTerms(List<SearchHotWord> result) {
        App.logInfo(TAG, "setFocusTermResult()"); // NON-NLS
        if(result != null && !result.isEmpty()) {
            String title = getString(R.string.caption_search_focus_term);
            // Focus terms get the delete toggle but a null remove listener, and their taps go to
            // focusTermClickListener.
            bindKeywordSection(focusTermLayout, title, result, R.layout.item_focusing_keyterm_button,
                    true, focusTermClickListener, null);
            focusTermLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showKeywords(List<SearchHotWord> result) {
        if(result != null && !result.isEmpty()) {
            String title = getString(R.string.realsearch_hotword);
            // Hot words reuse the history button layout and click listener, but canDelete false
            // hides the toggle and they get no remove listener.
            bindKeywordSection(hotWordLayout, title, result, R.layout.item_search_history_button,
                    false, historyClickListener, null);
            hotWordLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setHistoryVisible(boolean visible) {
        historyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setQuery(String query) {
        // setText fires searchTextWatcher, so setting the query also calls
        // presenter.onQueryChanged.
        searchInput.setText(query);
    }


    @Override
    public void showError(String error) {
        showAlert(error);
    }

    @Override
    public String getQuery() {
        return searchInput.getText().toString();
    }

    @Override
    public String getErrorText() {
        return getString(R.string.realsearch_error);
    }

    private void cancelSearch() {
        searchInput.removeTextChangedListener(searchTextWatcher);
        presenter.cancelRequests();
    }


    private void appendKeyword(EditText view, String keyword) {
        // The current text is trimmed and one space is added only when something remains: "  shoes
        // " plus "red" gives "shoes red", and an empty input gives just "red".
        String query = view.getText().toString().trim();
        String newQuery = TextUtils.isEmpty(query) ? query : query + " ";
        newQuery = newQuery + keyword;
        view.setText(newQuery);
    }

    private void bindKeywordSection(LinearLayout container, String title, final List<SearchHotWord> keywords, final int layoutRes, boolean canDelete,
             View.OnClickListener clickListener, View.OnClickListener deleteListener) {

        // Each container must hold views with the ids tvName, btnClearHistory and grid; if one is
        // missing, findViewById returns null and the calls below throw.
        TextView titleText = container.findViewById(R.id.tvName);
        ImageButton clearButton = container.findViewById(R.id.btnClearHistory);
        SearchButtonGridView gridView = container.findViewById(R.id.grid);
        ((View)clearButton).setVisibility(canDelete ? View.VISIBLE : View.GONE);

        titleText.setText(title);

        final SearchHistoryAdapter adapter = new SearchHistoryAdapter(getContext(), keywords);
        adapter.setLayoutRes(layoutRes);
        adapter.setItemClickListener(clickListener);
        adapter.setRemoveClickListener(deleteListener);
        gridView.setAdapter(adapter);
        // The Boolean tag is this section's delete-mode flag; each rebind resets it to false and
        // restores the grey icon.
        clearButton.setTag(false);
        clearButton.setImageResource(R.drawable.ic_delete_g83);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips delete mode, swaps the icon and sets showDelete on every keyword of this
                // section, refreshing the adapter. This clearButton is the local one found in the
                // container, not the activity field.
                boolean deleteToggle = !((Boolean) clearButton.getTag());
                clearButton.setTag(deleteToggle);
                clearButton.setImageResource(deleteToggle ? R.drawable.ic_delete_r217 : R.drawable.ic_delete_g83);
                for(SearchHotWord keyword : keywords) {
                    keyword.setShowDelete(deleteToggle);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    private void handleSpeechExtra() {
        // The extra is removed after it is read, so later onResume calls on the same intent do not
        // restart voice capture.
        speeching = getIntent().getBooleanExtra("speeching", false);
        getIntent().removeExtra("speeching");
        if (speeching) {
            startSpeech();
        }
    }

    private void prepareSpeechView() {
        // The keyboard is hidden only if some view currently holds focus.
        final View view = getCurrentFocus();
        if (view != null)
            hideKeyboard(view);
        suggestionList.setVisibility(View.GONE);

        speechTypeText.setText(R.string.speech_recognize);
        // A clickable panel consumes taps, so touches do not reach the views beneath it.
        speechLayout.setClickable(true);
        speechLayout.setVisibility(View.VISIBLE);
    }

    private void initSpeech() {
        // Fetched again through getInstance on each startSpeech.
        speechRecognizer = SpeechRecognitionHelper.getInstance(this);
    }

    private void startSpeech() {
        initSpeech();
        prepareSpeechView();
        // The panel is shown before listening starts, so a failed permission check in
        // startListening can hide the panel it just showed.
        startListening();
    }

    private void cancelSpeech() {
        resetSpeechView();
        stopListening();
    }

    private void resetSpeechView() {
        speechResultText.setText("");
        speechTypeText.setText(getString(R.string.speech_recognize));
        speechImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_mic_on));
        progressBar.setProgressWithAnimation(0);
        progressBar.setColor(Color.GRAY);
        progressBar.setVisibility(View.GONE);
    }

    private void startListening() {
        // When permission is missing, checkAudioPermission starts the request and returns false,
        // so the panel is reset and hidden; if access is granted, onRequestPermissionsResult calls
        // startSpeech again.
        if (speechRecognizer != null && checkAudioPermission()) {
            speechRecognizer.listen(this);
        } else {
            resetSpeechView();
            speechLayout.setVisibility(View.GONE);
        }
    }

    private void stopListening() {
        // Removing the callback first keeps a pending auto-search from firing after the recognizer
        // is cancelled.
        handler.removeCallbacks(speechDelayRunnable);
        if (speechRecognizer != null) {
            speechRecognizer.cancelListening();
        }
        speechLayout.setVisibility(View.GONE);
    }

    private boolean checkAudioPermission() {
        boolean enabled = false;
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // onRequestPermissionsResult matches this same request code, 601.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 601);
        } else {
            enabled = true;
        }
        return enabled;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 601:
                // A denial or an empty result does nothing more, because startListening has
                // already hidden the panel.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    App.logInfo(TAG, "RealSearchActivity PERMISSION_GRANTED");
                    startSpeech();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(String message) {
        // stopListening hides the panel, and resetSpeechView clears its texts and progress before
        // the failure toast.
        stopListening();
        resetSpeechView();
        showToastRes(R.string.speech_fail);
    }

    private void showSpeechResult() {
        // Shows a full progress ring and the success icon, then copies the text into the input,
        // which fires the text watcher, and schedules speechDelayRunnable for 1000 ms later.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setColor(Color.GRAY);
        progressBar.setProgressWithAnimation(100);

        speechTypeText.setText(R.string.speech_ok);
        speechImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_mic_ok));

        speechResultText.setText(speechResult);
        searchInput.setText(speechResult);
        handler.postDelayed(speechDelayRunnable, 1000);
    }

    @Override
    public void onResults(ArrayList<VoiceCommand> keyword) {
        // Only the first command's display text is used; an empty or null list is only logged and
        // the panel stays open.
        if (keyword != null && keyword.size() > 0) {
            speechResult = keyword.get(0).getDisplayText();
            showSpeechResult();
        } else {
            App.logInfo(TAG, getString(R.string.speech_fail));
        }
    }

    @Override
    public void onVolumeChanged(int value) {
        updateMicLevel(value);
    }

    private void updateMicLevel(int value) {
        // Circle width in dp is minSize plus value percent of the span up to maxSize. On API 23
        // and later, maxSize is 150 and size changes animate, so value 50 gives 80 + 70 / 100 * 50
        // = 115 dp; older versions use 110 and give 95 dp. maxSize is a float, so the division
        // keeps fractions.
        int minSize = 80;
        float maxSize = 110;
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            TransitionManager.beginDelayedTransition(speechCircleContent);
            maxSize = 150;
        }
        ViewGroup.LayoutParams params = speechCircleImage.getLayoutParams();
        params.width = AppUtil.dpToPx(this, minSize + (maxSize - minSize) / 100 * value);
        speechCircleImage.setLayoutParams(params);
    }

    private void hideKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void showHistory(List<SearchHotWord> result) {
        // Clears the suggestion adapter and refills it with result, then refreshes the list.
        suggestionAdapter.clear();
        suggestionAdapter.addAll(result);
        suggestionAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String message) {
        // Treats message as the search keyword: it goes under both "com.fe.calroro.keyword" and
        // "productKeyword", with firstSearch true and the current speeching flag.
        Intent intent = new Intent(getContext(), SearchProductListActivity.class);
        intent.putExtra("speeching", speeching);
        intent.putExtra("firstSearch", true);
        intent.putExtra("com.fe.calroro.keyword", message);
        intent.putExtra("productKeyword", message);
        intent.putExtra("com.fe.calroro.gascreenname", "搜尋商品");
        startActivity(intent);

        // GA
        Bundle bundle = new Bundle();
        bundle.putString("action", "send");
        bundle.putString("content", message);
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.SearchKeyword.toString(), bundle);

    }

    @Override
    public void clearHistory() {
        // Clearing focus runs focusChangeListener's unfocused branch, which hides the suggestion
        // background and the keyboard.
        searchInput.clearFocus();
    }

    @Override
    public void onClick(View v) {
        // Only the two speech views register this listener; any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.speech:
                startSpeech();
                break;
            case R.id.image_speech_close:
                cancelSpeech();
                break;
        }
    }
}
