/*
 * Once per process, before any activity is created, registers the emoji provider and hands the
 * application to ExitHelper.install.
 */
package com.alnolor;

import android.app.Application;

import com.alnolor.activities.ExitHelper;

import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;


public class AppController extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        EmojiManager.install(new GoogleEmojiProvider());
        ExitHelper.install(this);
    }
}
