// Stand-in for the cloud document store (not served here): collections of JSON documents kept in the file named by the system property "firestore.file" (in memory when unset).
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FirebaseFirestore {
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    public static FirebaseFirestore instance;

    /**
     * Works with no FirebaseApp set up, where Firestore throws instead.
     */
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /**
     * No path check here, while Firestore throws for a null path or one with an even number of
     * segments.
     */
    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    /** The whole store as read from the file now: collection name -> document id -> document. */
    synchronized JsonObject read() throws IOException {
        String path = System.getProperty("firestore.file");
        if (path == null) {
            return memory;
        }
        File file = new File(path);
        if (!file.exists()) {
            return new JsonObject();
        }
        return GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonObject.class);
    }

    synchronized void write(JsonObject store) throws IOException {
        String path = System.getProperty("firestore.file");
        if (path == null) {
            memory = store;
            return;
        }
        Files.write(new File(path).toPath(), GSON.toJson(store).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject memory = new JsonObject();
}
