// Stand-in for Firebase App Indexing's FirebaseAppIndex (com.google.firebase:firebase-appindexing,
// not served here). Entries are kept in memory for the process; nothing reaches a device index.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FirebaseAppIndex {

    private static final FirebaseAppIndex instance = new FirebaseAppIndex();

    private final List<Indexable> indexables = new ArrayList<>();

    public static FirebaseAppIndex getInstance() {
        return instance;
    }

    public synchronized Task<Void> update(Indexable... entries) {
        indexables.addAll(Arrays.asList(entries));
        return Tasks.forResult(null);
    }
}
