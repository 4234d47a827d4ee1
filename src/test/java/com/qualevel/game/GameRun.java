/*
 * Walks the app once from launch to a running game and prints each screen instead of asserting:
 * LaunchActivity starts MainActivity, MainActivity starts the SDK's LoginActivity, and after
 * sign-in the run waits for the engine to get its URL. It then plays the game's startGame and
 * changeView calls, lists every message the app sent to the game, and reports whether the splash
 * views are gone and whether the engine's root layout sits in MainActivity's content view. The two
 * print methods walk a view tree depth first and show only visible views, with text views given
 * their text or hint.
 */
package com.qualevel.game;

import static com.qualevel.game.GameTestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the game once under Robolectric with the stand-in server and prints what each screen shows:
 * mvn -B test -Dtest=GameRun (not part of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {
    @Test
    public void run() throws Exception {
        GameTestSupport.setUp();
        LaunchActivity launch = launch(true).get();
        Intent game = nextStarted();
        print("launch", launch);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, game).setup().get();
        Intent login = nextStarted();
        Activity signIn = Robolectric.buildActivity(com.ld.sdk.LoginActivity.class, login).setup().get();
        print("sign-in (" + login.getComponent().getShortClassName() + ")", signIn);
        SignInTest.signIn(login);
        // Waits until the last engine instance exists and has a URL, which happens only after
        // sign-in completes.
        EgretNativeAndroid engine = await(() -> EgretNativeAndroid.last != null && EgretNativeAndroid.last.url != null ? EgretNativeAndroid.last : null);
        System.out.println("== game: engine loads " + engine.url + ", " + engine.getRootFrameLayout().getChildCount() + " splash views over it");
        engine.callFromGame("startGame", "");
        engine.callFromGame("changeView", "");
        // changeView removes the splash views; the wait makes sure they are gone before the
        // summary is printed.
        await(() -> engine.getRootFrameLayout().getChildCount() == 0);
        for (String[] sent : engine.sent) {
            System.out.println("   app -> game " + sent[0] + ": " + sent[1]);
        }
        System.out.println("== game: splash removed (" + engine.getRootFrameLayout().getChildCount() + " views over the game), "
                + (main.findViewById(android.R.id.content) == engine.getRootFrameLayout().getParent() ? "engine on screen" : "engine not shown"));
    }

    private static void print(String screen, Activity activity) {
        System.out.println("== " + screen + ":");
        print(activity.getWindow().getDecorView(), "   ");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text views print their hint in parentheses, so blank input fields still show
            // what they ask for.
            System.out.println(indent + view.getClass().getSimpleName() + ": " + (text.length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        } else if (!(view instanceof ViewGroup)) {
            System.out.println(indent + view.getClass().getSimpleName());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
