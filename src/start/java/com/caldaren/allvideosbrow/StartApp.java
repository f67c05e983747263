/*
 * Runs the app by hand: main runs the single test method through JUnitCore so Robolectric supplies
 * the Android runtime, prints each failure's trace, and exits with 0 on success or 1 otherwise.
 * run serves stubs/site, sets the starting network, opens the splash screen and prints the first
 * screen. It then reads one command per line from standard input, hands it to act and prints the
 * screen that follows. The loop stops when no activity is left, when input ends, or on "quit", and
 * then the server is stopped.
 */
package com.caldaren.allvideosbrow;

import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * The start command. It serves stubs/site at the config address, starts the app from
 * SplashActivity under Robolectric, on the network that -Dnetwork names (wifi, mobile or none), and
 * prints each screen that it reaches. Then each line of the standard input is what the user does
 * next (see the README), and the screen after it is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * "none" maps to -1, the value AppSession takes as no network; an unknown name also gets -1
     * through getOrDefault.
     */
    private static final Map<String, Integer> NETWORKS = Map.of("wifi", ConnectivityManager.TYPE_WIFI,
            "mobile", ConnectivityManager.TYPE_MOBILE, "none", -1);

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        SiteServer site = SiteServer.start(org.robolectric.RuntimeEnvironment.getApplication(), new File("stubs/site"));
        AppSession session = new AppSession();
        // Without -Dnetwork the app starts on wifi; a misspelled name starts it with no network.
        session.network(NETWORKS.getOrDefault(System.getProperty("network", "wifi"), -1));
        session.start(SplashActivity.class);
        System.out.print(session.screen());
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        // top() is checked before reading, so no more input is read once the last activity has
        // closed.
        for (String line; session.top() != null && (line = input.readLine()) != null && !line.equals("quit"); ) {
            System.out.println("> " + line);
            try {
                if (!act(session, line.trim())) {
                    System.out.println("not understood, or nothing on screen shows it: " + line);
                }
            } catch (RuntimeException e) {
                System.out.println("this screen can't do that: " + e);
            }
            System.out.print(session.screen());
        }
        site.stop();
    }

    private static boolean act(AppSession session, String line) {
        // For "tap OK #2", command is "tap" and argument is "OK #2"; a single word such as "back"
        // leaves the argument empty.
        String command = line.split(" ", 2)[0];
        String argument = line.substring(command.length()).trim();
        switch (command) {
            case "tap":
                // The last " #" splits a label from a 1-based occurrence index: "OK #2" taps the
                // second "OK", and a label without it taps the first.
                int hash = argument.lastIndexOf(" #");
                return hash < 0 ? session.tap(argument, 1)
                        : session.tap(argument.substring(0, hash), Integer.parseInt(argument.substring(hash + 2)));
            case "search":
                session.search(argument);
                return true;
            case "resource":
                session.loadResource(argument);
                return true;
            case "touch":
            case "drag":
                // touch and drag share one call with the same 100 value and differ only in the
                // flag, which is true for drag.
                session.touch(argument, 100, command.equals("drag"));
                return true;
            case "error":
                session.loadError();
                return true;
            case "back":
                session.back();
                return true;
            case "grant":
            case "deny":
                session.answerPermission(command.equals("grant"));
                return true;
            case "network":
                // An unknown name still switches to no network; the false return then prints the
                // "not understood" line.
                session.network(NETWORKS.getOrDefault(argument, -1));
                return NETWORKS.containsKey(argument);
            default:
                return false;
        }
    }
}
