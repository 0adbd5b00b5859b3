// Stand-in for the push messaging service (not served here): it records the topics subscribed to.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    public static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    public final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Only records the topic, while Firebase's returns a Task.
     */
    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
