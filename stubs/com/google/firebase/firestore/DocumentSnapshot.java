// Stand-in for the cloud document store (not served here): collections of JSON documents kept in the file named by the system property "firestore.file" (in memory when unset).
package com.google.firebase.firestore;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;

public class DocumentSnapshot {
    public final String id;
    public final JsonObject data;

    DocumentSnapshot(String id, JsonObject data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    /** The document's fields as an object of the class; a @DocumentId field gets the id. */
    public <T> T toObject(Class<T> cls) {
        // Gson fills the object here, private fields included, where Firestore's own mapper uses
        // public fields and setters.
        T object = FirebaseFirestore.GSON.fromJson(data, cls);
        for (Field field : cls.getFields()) {
            if (field.isAnnotationPresent(DocumentId.class)) {
                try {
                    field.set(object, id);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return object;
    }
}
