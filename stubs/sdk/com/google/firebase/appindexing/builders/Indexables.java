// Stand-in for Firebase App Indexing's builders.Indexables (com.google.firebase:
// firebase-appindexing, not served here).
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Indexable;

public class Indexables {

    public static Indexable.Builder textDigitalDocumentBuilder() {
        return new Indexable.Builder();
    }
}
