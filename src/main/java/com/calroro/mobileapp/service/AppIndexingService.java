/*
 * Background worker that, on each intent, asks the indexer for recent indexable entries with a
 * limit argument of 6 and pushes them to the app index. When none come back it only logs and skips
 * the update.
 */
package com.calroro.mobileapp.service;

import android.app.IntentService;
import android.content.Intent;

import com.fe.calroro.App;
import com.calroro.mobileapp.indexing.AppIndexer;
import com.google.firebase.appindexing.Indexable;

import java.util.ArrayList;

public class AppIndexingService extends IntentService {

    private static final String TAG = AppIndexingService.class.getSimpleName();


    /**
     * The system instantiates an IntentService through its no-argument constructor. This one
     * passes the class's simple name as the worker thread name.
     */
    public AppIndexingService() {
        this(TAG);
        App.logInfo(TAG, "constructor");
    }

    /**
     * Creates an IntentService.  Invoked by your subclass's constructor.
     *
     * @param name Used to name the worker thread, important only for debugging.
     */
    public AppIndexingService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        App.logInfo(TAG, "onHandleIntent()");
        AppIndexer appIndexer = new AppIndexer(getApplicationContext());
        ArrayList<Indexable> indexNoteList = appIndexer.buildRecentIndexables(6);
        if(indexNoteList.isEmpty()){
            App.logInfo(TAG, "Empty indexNoteList, skip");
        } else{
            appIndexer.updateIndexables(indexNoteList);
        }
    }
}
