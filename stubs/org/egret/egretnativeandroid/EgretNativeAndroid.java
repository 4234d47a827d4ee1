/*
 * Stand-in for the outside game engine (the native HTML5 game runtime the app hosts). It renders
 * nothing: it takes the settings and the game URL, keeps the interfaces the app registers so that
 * the game's side can call them (callFromGame), and records what the app sends to the game.
 */
package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    /** The engine most recently created in this process, for the game's side to reach. */
    public static EgretNativeAndroid last;

    /** A function the app offers to the game. */
    public interface ExternalInterface {
        void call(String message);
    }

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public String preloadPath;
    }

    public final Config config = new Config();
    private final FrameLayout rootFrameLayout;
    private final Map<String, ExternalInterface> interfaces = new HashMap<>();
    /** What the app sent with callExternalInterface: name and message, in order. */
    public final List<String[]> sent = new ArrayList<>();
    /** The URL initialize took; null until then. */
    public String url;

    public EgretNativeAndroid(Context context) {
        rootFrameLayout = new FrameLayout(context);
        last = this;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public void setExternalInterface(String name, ExternalInterface callback) {
        interfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String message) {
        sent.add(new String[]{name, message});
    }

    public boolean initialize(String url) {
        this.url = url;
        return url != null && !url.isEmpty();
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    /** The game's side calls a registered interface; false when the app registered none by that name. */
    public boolean callFromGame(String name, String message) {
        ExternalInterface callback = interfaces.get(name);
        if (callback == null) {
            return false;
        }
        callback.call(message);
        return true;
    }
}
