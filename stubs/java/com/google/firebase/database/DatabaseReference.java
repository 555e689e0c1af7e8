// Stand-in for the Firebase Realtime Database client (not served here): only the members the app
// calls, on the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

/** One path of the tree, such as "apps/one". */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(database, path + "/" + key);
    }

    /** Stores a value (a String, a number or a Map of children) here; null removes what is here. */
    public void setValue(Object value) {
        database.write(path, value);
    }

    /** Tells the listener the data here now, and again after each write at, above or below here. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }
}
