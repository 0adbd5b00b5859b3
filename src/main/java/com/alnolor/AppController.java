package com.alnolor;

import android.app.Application;

import f.m.a.a;
import f.m.a.i.c;
import f.m.a.j.b;
import f.m.a.j.c.d_2;
import f.m.a.j.c.e_2;
import f.m.a.j.c.f_2;
import f.m.a.j.c.g_2;
import f.m.a.j.c.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Builds the emoji lookup once at process start. A null or empty category list throws and stops
 * the app from starting.
 */
public class AppController extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        b provider = new b();

        a manager = a.f_4;
        c[] arr = new c[]{new f_2(), new f.m.a.j.c.b(), new d_2(), new f.m.a.j.c.a(), new h_2(), new e_2(), new g_2(), new f.m.a.j.c.c()};
        manager.b = arr;
        a.f_4.a_4.clear();
        a.f_4.e = (Object) provider instanceof f.m.a.c ? (f.m.a.c) (Object) provider : a.h;
        List<String> emojisOrderedList = new ArrayList<>(3000);
        for (c category : a.f_4.b) {
            f.m.a.i.b[] emojies = category.a();
            if (emojies != null) {
                for (f.m.a.i.b emoji : emojies) {
                    String unicode = emoji.b;
                    // Copies the variant list so the loop below reads a fixed snapshot.
                    List<f.m.a.i.b> variants = new ArrayList<>(emoji.d);
                    // Each variant is registered under its own key right after its base emoji, so
                    // both are matched.
                    a.f_4.a_4.put(unicode, emoji);
                    emojisOrderedList.add(unicode);
                    for (int i = 0; i < variants.size(); i++) {
                        f.m.a.i.b variant = variants.get(i);
                        String variantUnicode = variant.b;
                        a.f_4.a_4.put(variantUnicode, variant);
                        emojisOrderedList.add(variantUnicode);
                    }
                }
            } else {
                // A category returning null aborts startup instead of being skipped.
                throw new IllegalArgumentException("emojies == null");
            }
        }
        if (emojisOrderedList.isEmpty()) {
            throw new IllegalArgumentException("Your EmojiProvider must at least have one category with at least one emoji.");
        }
        // Regex alternation tries branches left to right, so this order decides which emoji wins
        // when one is a prefix of another.
        Collections.sort(emojisOrderedList, a.g);
        StringBuilder emojiPatternBuilder = new StringBuilder(12000);
        int n = emojisOrderedList.size();
        for (int i = 0; i < n; i++) {
            emojiPatternBuilder.append(Pattern.quote(emojisOrderedList.get(i))).append('|');
        }
        // Drops the trailing '|'. The list is never empty here because of the check above, so the
        // index is at least 0.
        String emojiPatternStr = emojiPatternBuilder.deleteCharAt(emojiPatternBuilder.length() - 1).toString();
        Pattern emojiPattern = Pattern.compile(emojiPatternStr);
        a.f_4.c = emojiPattern;
        // Matches a whole run of consecutive emojis, for example three in a row, as one match.
        a.f_4.d = Pattern.compile("(" + emojiPatternStr + ")+");
    }
}
