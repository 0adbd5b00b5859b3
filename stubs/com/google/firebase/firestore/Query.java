// Stand-in for the cloud document store (not served here): collections of JSON documents kept in the file named by the system property "firestore.file" (in memory when unset).
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

public class Query {
    public final FirebaseFirestore firestore;
    public final String path;
    public final long limit;

    Query(FirebaseFirestore firestore, String path, long limit) {
        this.firestore = firestore;
        this.path = path;
        this.limit = limit;
    }

    public Query limit(long limit) {
        // A limit of zero or less gives no documents here, while Firestore throws
        // IllegalArgumentException.
        return new Query(firestore, path, limit);
    }

    public Task<QuerySnapshot> get() {
        try {
            // The returned task is already complete, while Firestore's finishes later.
            return Tasks.forResult(snapshot());
        } catch (Exception e) {
            return Tasks.forException(new FirebaseFirestoreException(e.toString()));
        }
    }

    /** Calls the listener once on the main thread with the documents as they are now, unless removed first. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        // Firestore keeps calling the listener on each change.
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable event = () -> {
            try {
                listener.onEvent(snapshot(), null);
            } catch (Exception e) {
                listener.onEvent(null, new FirebaseFirestoreException(e.toString()));
            }
        };
        handler.post(event);
        return () -> handler.removeCallbacks(event);
    }

    QuerySnapshot snapshot() throws java.io.IOException {
        ArrayList<DocumentSnapshot> documents = new ArrayList<>();
        JsonObject collection = firestore.read().getAsJsonObject(path);
        if (collection != null) {
            // Documents come in stored order, while Firestore orders by document id by default.
            for (Map.Entry<String, JsonElement> entry : collection.entrySet()) {
                if (documents.size() >= limit) {
                    break;
                }
                documents.add(new DocumentSnapshot(entry.getKey(), entry.getValue().getAsJsonObject()));
            }
        }
        return new QuerySnapshot(documents);
    }
}
