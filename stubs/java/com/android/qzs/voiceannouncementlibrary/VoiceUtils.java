// Stand-in for the amount-announcement (speech) library: no audio is played; each amount it would
// announce is recorded in order (getPlayed, for tests).
package com.android.qzs.voiceannouncementlibrary;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VoiceUtils {
    private static final List<String> played = Collections.synchronizedList(new ArrayList<String>());

    private VoiceUtils() {
    }

    public static VoiceUtils with(Context context) {
        return new VoiceUtils();
    }

    public void Play(String money, boolean announce) {
        played.add(money);
    }

    /** Test hook: the amounts announced so far, oldest first. */
    public static List<String> getPlayed() {
        synchronized (played) {
            return new ArrayList<>(played);
        }
    }
}
