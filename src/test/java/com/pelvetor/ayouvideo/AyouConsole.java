package com.pelvetor.ayouvideo;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs the app for a person under Robolectric, outside the unit tests:
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.pelvetor.ayouvideo.AyouConsole
 *       [-Dayou.api=http://127.0.0.1:PORT/]
 * then type commands on standard input (help lists them).
 */
public class AyouConsole {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = new JUnitCore().run(AyouConsoleSession.class);
        for (Failure f : r.getFailures()) {
            System.out.println("FAILED: " + f);
            System.out.println(f.getTrace());
        }
        System.out.println(r.wasSuccessful() ? "session ended" : "session failed");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
