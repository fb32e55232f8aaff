/*
 * Runs a script of JS calls against a fresh Host. Each non-blank line that does not start with #
 * is echoed with "> " and played through Host.call, and any promise answer is printed with "< ".
 * The file path comes from the calls system property, and the Android log goes to standard output.
 */
package com.calrovex.radio_app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.*;

/** The start (README): plays the JS calls of the file that -Dcalls names. */
@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test
  public void run() throws Exception {
    ShadowLog.stream = System.out;
    Host host = new Host(true);
    for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
      if (!line.trim().isEmpty() && !line.startsWith("#")) {
        System.out.println("> " + line);
        Host.Answer answer = host.call(line.trim());
        System.out.print(answer != null ? "< " + answer.said + "\n" : "");
      }
    }
  }
}
