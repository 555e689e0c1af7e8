// Stand-in for the Firebase Realtime Database client (not served here): only the members the app calls.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    /** Never called by the in-memory stand-in. */
    void onCancelled(DatabaseError error);
}
