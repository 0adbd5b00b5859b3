// Stand-in for the cloud document store (not served here): collections of JSON documents kept in the file named by the system property "firestore.file" (in memory when unset).
package com.google.firebase.firestore;

/**
 * Has no getCode, unlike Firestore's exception.
 */
public class FirebaseFirestoreException extends Exception {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
