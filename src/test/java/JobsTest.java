/*
 * Drives the MIDlet end to end against the stubs/ReportServer.java process, which is started once
 * for the class and stopped after its last test. The server appends each posted report body to
 * `record`, and its log line for each request ends up in `requests`. Tests check what the phone
 * sent by reading the last line of either file. Each test starts from the language list shown by
 * MidletTest's per-test setup, then moves through the screens by pressing the midlet's commands.
 * All tests share one server, so they read only the last line and never count lines.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs, against the server stand-in started as the README starts it. */
public class JobsTest extends MidletTest {
  /**
   * Shared by every test in the class and stopped in stopServer.
   */
  static Process server;
  /**
   * record is passed as the server's first argument and gets one line per report. requests gets
   * the server's combined output, where answer writes "METHOD URI -> code" for each request.
   */
  static File record, requests;

  @BeforeClass
  public static void startServer() throws Exception {
    record = File.createTempFile("reports", ".txt");
    requests = File.createTempFile("requests", ".txt");
    // Runs the single-file source with the same JDK as the tests, using a path relative to the
    // working directory. The server logs to System.err, so redirectErrorStream is needed for those
    // lines to reach requests.
    server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ReportServer.java",
            record.getPath()).redirectErrorStream(true).redirectOutput(requests).start();
    await(() -> {
      try (Socket socket = new Socket("127.0.0.1", 8080)) {
        return true;
      } catch (Exception e) {
        return false;
      }
    });
  }

  @AfterClass
  public static void stopServer() throws Exception {
    // waitFor blocks until the process has exited, so port 8080 is free once this method returns.
    server.destroy();
    server.waitFor();
  }

  static String lastLine(File file) throws Exception {
    java.util.List<String> lines = Files.readAllLines(file.toPath());
    // An empty file gives "", so the endsWith and contains assertions fail instead of throwing.
    return lines.isEmpty() ? "" : lines.get(lines.size() - 1);
  }

  @Test
  public void languageListIsTheFirstScreen() {
    List list = (List) current();
    assertEquals(3, list.size());
    assertEquals("English", list.getString(0));
    assertEquals("Français", list.getString(1));
    assertEquals("Deutsch", list.getString(2));
  }

  @Test
  public void frenchBluetoothAlertContinuesToSplash() {
    chooseLanguage(1);
    Alert alert = (Alert) current();
    assertEquals("Statut bluetooth", alert.getTitle());
    assertTrue(alert.getString().startsWith("Cette application nécessite que Bluetooth"));
    assertEquals("Quitter", midlet.alertExitCommand.getLabel());
    assertEquals("Continuer", midlet.alertContinueCommand.getLabel());
    press(midlet.alertContinueCommand);
    assertTrue(current() instanceof SplashCanvas);
  }

  @Test
  public void exitOnBluetoothAlertOrBrandFormEndsMidlet() {
    chooseLanguage(0);
    press(midlet.alertExitCommand);
    await(this::ended);

    startMidlet();
    chooseLanguage(0);
    press(midlet.alertContinueCommand);
    press(midlet.startCommand);
    Form brandForm = (Form) current();
    assertEquals("Brand: ", brandForm.get(2).getLabel());
    assertEquals("Model: ", brandForm.get(3).getLabel());
    press(midlet.brandExitCommand);
    await(this::ended);
  }

  @Test
  public void aboutShowsGermanTextAndReturnsToSplash() {
    chooseLanguage(2);
    press(midlet.alertContinueCommand);
    press(midlet.aboutCommand);
    Form about = (Form) current();
    assertEquals("Über FoxyTest", about.getTitle());
    assertTrue(((StringItem) about.get(1)).getText().startsWith("FoxyTest ist eine Anwendung"));
    press(midlet.aboutOkCommand);
    assertTrue(current() instanceof SplashCanvas);
  }

  @Test
  public void okShowsNoticeAndCollectsFactsWhileTheProbeSearches() throws Exception {
    // With a fixtime of 2000 ms, the stub provider sleeps 2 s, so the probe is still searching
    // when the form appears. The finally block clears the property so other tests get an immediate
    // answer.
    System.setProperty("location.fixtime", "2000");
    try {
      reachReportForm("Acme", "A1");
      Form form = (Form) current();
      assertTrue(((StringItem) form.get(1)).getText().startsWith("To finalize the test"));
      StringBuilder keys = new StringBuilder();
      // Each result is "key=value", and split("=")[0] keeps the key. The expected string fixes the
      // order of the facts and contains no loc entries yet.
      for (int i = 0; i < midlet.results.size(); i++) {
        keys.append(((String) midlet.results.elementAt(i)).split("=")[0]).append(' ');
      }
      assertEquals("memory userbrand usermodel platform midp config encoding rms pim sysbtapi btpresent"
              + " locbtapi btaccess btobex ", keys.toString());
      assertFalse(midlet.probe.done);
      press(midlet.reportCommand);
      awaitResult();
      // The location entries come last once the probe has finished. With no latitude or longitude
      // set, locaccess is False.
      assertTrue(lastLine(record).endsWith("&locpresent=True&locversion=null&locaccess=False"));
    } finally {
      System.clearProperty("location.fixtime");
    }
  }

  @Test
  public void testGetsTheTestUrlAndTellsCompatibility() throws Exception {
    reachReportForm("Acme", "A1");
    press(midlet.reportCommand);
    awaitResult();
    press(midlet.reportBackCommand);
    enter("Acme", "A1");
    press(midlet.testCommand);
    assertEquals(LocalizedStrings.getGoodConfigMessage(), awaitResult().getString());
    // Test sends this GET, and the server's log shows it answered 200.
    assertEquals("GET /foxytagtest/servlet/FoxyTag?type=foxytest -> 200", lastLine(requests));

    press(midlet.reportBackCommand);
    // Lowering the configuration between runs makes the next Test give the incompatibility
    // message. MidletTest sets CLDC-1.1 again before the next test.
    System.setProperty("microedition.configuration", "CLDC-1.0");
    enter("Acme", "A1");
    press(midlet.testCommand);
    assertTrue(awaitResult().getString().startsWith("Sorry your mobile phone cannot use FoxyTag"));
  }

  @Test
  public void reportPostsTheCollectedParameters() throws Exception {
    reachReportForm("Acme", "A1");
    press(midlet.testCommand);
    awaitResult();
    press(midlet.reportBackCommand);
    enter("Acme Corp", "Fox 1");
    press(midlet.reportCommand);
    assertEquals(LocalizedStrings.getGoodConfigMessage(), awaitResult().getString());
    String report = lastLine(record);
    // The posted body is exactly results.toString(), the &-joined entries.
    assertEquals(midlet.results.toString(), report);
    assertTrue(report.startsWith("memory="));
    // Spaces in the user's brand and model are sent as '+'.
    assertTrue(report.contains("&userbrand=Acme+Corp&usermodel=Fox+1&"));
    assertTrue(report.endsWith("&btaccess=True&btobex=1.1.1&locpresent=True&locversion=null&locaccess=False"));
  }

  @Test
  public void backGivesAnEmptyBrandFormForANewRun() throws Exception {
    reachReportForm("Acme", "A1");
    press(midlet.backCommand);
    assertEquals("", ((TextField) ((Form) current()).get(2)).getString());
    enter("Beta", "B2");
    press(midlet.reportCommand);
    awaitResult();
    String report = lastLine(record);
    assertTrue(report.contains("userbrand=Beta&"));
    // platform appears once, so facts from the first run are not carried into the second.
    assertEquals(report.indexOf("platform="), report.lastIndexOf("platform="));

    press(midlet.reportBackCommand);
    assertEquals(midlet.brandForm, current());
    // reportBack returns to the same brandForm instance, with the model field cleared.
    assertEquals("", ((TextField) midlet.brandForm.get(3)).getString());
  }
}
