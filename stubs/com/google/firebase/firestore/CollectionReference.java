// Stand-in for the cloud document store (not served here): collections of JSON documents kept in the file named by the system property "firestore.file" (in memory when unset).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;

import java.util.UUID;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, Long.MAX_VALUE);
    }

    /** Stores the object's fields as a new document with a generated id. */
    public Task<DocumentReference> add(Object data) {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        try {
            synchronized (firestore) {
                JsonObject store = firestore.read();
                if (!store.has(path)) {
                    store.add(path, new JsonObject());
                }
                store.getAsJsonObject(path).add(id, FirebaseFirestore.GSON.toJsonTree(data));
                firestore.write(store);
            }
            // The write is done before returning, so the task is already complete, whereas
            // Firestore's add task completes only once the server accepts the write.
            return Tasks.forResult(new DocumentReference(path, id));
        } catch (Exception e) {
            return Tasks.forException(new FirebaseFirestoreException(e.toString()));
        }
    }
}
