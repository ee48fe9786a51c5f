/*
 * Checks DeviceInfo, ParamList, LocalizedStrings and LocationProbe by calling them directly,
 * without screens. The emulator is started once so that record store calls run inside a MIDlet.
 * Each test sets system properties or the static language, and clearSettings resets the PIM
 * version, the location properties and the language afterwards, so no test's choice leaks into the
 * next. Bluetooth access is a static field of DeviceInfo, so device() sets it again on each call.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import com.intel.bluetooth.BlueCoveImpl;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/** The rules that the jobs rest on. */
public class RulesTest {
  @BeforeClass
  public static void startEmulator() {
    // The record store of DeviceInfo.collectRmsInfo is the emulator's.
    Headless.main(new String[] {"--appclassloader", "system", "FoxyTest"});
  }

  @After
  public void clearSettings() {
    // An unset PIM version and an unset position are the defaults that collectedValues and the
    // probe test count on.
    System.clearProperty("microedition.pim.version");
    System.clearProperty("location.latitude");
    System.clearProperty("location.longitude");
    LocalizedStrings.setLanguage("");
  }

  /**
   * Sets the properties before constructing DeviceInfo. btPresent belongs to the instance, but
   * btAccess is static and shared by every instance, so setting it at 317 also changes the
   * instance created at 316.
   */
  static DeviceInfo device(String configuration, String profiles) {
    System.setProperty("microedition.configuration", configuration);
    System.setProperty("microedition.profiles", profiles);
    DeviceInfo info = new DeviceInfo();
    info.btPresent = "True";
    DeviceInfo.btAccess = "True";
    return info;
  }

  @Test
  public void compatibleNeedsCldc11Midp20AndReachableBluetooth() {
    assertTrue(device("CLDC-1.1", "MIDP-2.0 MIDP-1.0").isCompatible());
    // The configuration matches whatever its case, and MIDP-2.0 may stand anywhere in the profile
    // list.
    assertTrue(device("cldc-1.1", "MIDP-1.0 MIDP-2.0").isCompatible());
    assertFalse(device("CLDC-1.0", "MIDP-2.0").isCompatible());
    // MIDP-2.1 is rejected, so the profile must be MIDP-2.0 itself, not a later version.
    assertFalse(device("CLDC-1.1", "MIDP-2.1").isCompatible());
    DeviceInfo absent = device("CLDC-1.1", "MIDP-2.0");
    absent.btPresent = "False";
    assertFalse(absent.isCompatible());
    DeviceInfo unreachable = device("CLDC-1.1", "MIDP-2.0");
    DeviceInfo.btAccess = "False";
    assertFalse(unreachable.isCompatible());
  }

  @Test
  public void collectedValues() throws Exception {
    DeviceInfo info = device("CLDC-1.1", "MIDP-2.0");
    info.collectRmsInfo();
    // collectRmsInfo appends "rms=" followed by digits as the first base entry.
    assertTrue(((String) info.getBaseInfo().lastElement()).matches("rms=[0-9]+"));
    info.collectPimInfo();
    // Unset, empty and "NULL" each give pim=False, and only a real version is reported. subList(1,
    // 5) skips the rms entry at index 0.
    System.setProperty("microedition.pim.version", "");
    info.collectPimInfo();
    System.setProperty("microedition.pim.version", "NULL");
    info.collectPimInfo();
    System.setProperty("microedition.pim.version", "1.0");
    info.collectPimInfo();
    assertEquals("[pim=False, pim=False, pim=False, pim=1.0]",
            info.getBaseInfo().subList(1, 5).toString());

    assertTrue(info.collectLocalBt());
    // On the emulated stack, collectLocalBt returns true and records these three entries in this
    // order.
    assertEquals("[locbtapi=1.1.1, btaccess=True, btobex=1.1.1]", info.getLocalBtInfo().toString());
  }

  @Test
  public void unreachableBluetoothAddsNoEntry() throws Exception {
    // Shutting the running stack down lets the new bluecove.stack take effect. The finally block
    // restores the emulator stack for later tests.
    BlueCoveImpl.shutdown();
    System.setProperty("bluecove.stack", "bluez"); // no BlueZ on this machine
    try {
      DeviceInfo info = new DeviceInfo();
      assertFalse(info.collectLocalBt());
      assertEquals("False", DeviceInfo.btAccess);
      assertTrue(info.getLocalBtInfo().isEmpty());
    } finally {
      BlueCoveImpl.shutdown();
      System.setProperty("bluecove.stack", "emulator");
    }
  }

  @Test
  public void paramListJoinsWithAmpersandsAndPluses() {
    ParamList list = new ParamList();
    assertEquals("", list.toString());
    Vector entries = new Vector();
    entries.addElement("a=1");
    entries.addElement("b=x y z");
    list.appendAllFrom(entries);
    // An empty vector adds nothing, so no stray '&' appears. Each space becomes '+'.
    list.appendAllFrom(new Vector());
    assertEquals("a=1&b=x+y+z", list.toString());
  }

  @Test
  public void labelsMatchWhateverTheirCaseAndSpaces() {
    LocalizedStrings.setLanguage("fr");
    // Button labels match regardless of case and surrounding spaces. An unknown label comes back
    // unchanged, trailing space included.
    assertEquals("Ok", LocalizedStrings.translateButton("OK"));
    assertEquals("Retour", LocalizedStrings.translateButton(" back "));
    assertEquals("Modèle", LocalizedStrings.translateDeviceLabel("MODEL"));
    assertEquals("Terminé", LocalizedStrings.translateFinished("Finished"));
    assertEquals("Unknown ", LocalizedStrings.translateButton("Unknown "));
    LocalizedStrings.setLanguage("de");
    assertEquals("Zurück", LocalizedStrings.translateButton("Back"));
  }

  @Test
  public void transferStatusesAreTranslated() {
    String[] english = {"Sending Report", "Waiting response", "Execution stopped"};
    LocalizedStrings.setLanguage("en");
    assertEquals(english[1], LocalizedStrings.translateStatus(english[1]));
    LocalizedStrings.setLanguage("fr");
    assertEquals("Envoye", LocalizedStrings.translateStatus(english[0]));
    assertEquals("Attente réponse", LocalizedStrings.translateStatus(english[1]));
    assertEquals("Execution arrêtée", LocalizedStrings.translateExecutionStopped(english[2]));
    LocalizedStrings.setLanguage("de");
    assertEquals("Senden", LocalizedStrings.translateStatus(english[0]));
    assertEquals("Durchführung gehaltet", LocalizedStrings.translateExecutionStopped(english[2]));
  }

  @Test
  public void unsupportedLanguageGivesEmptyMessages() {
    LocalizedStrings.setLanguage("it");
    // For an unsupported language, messages are empty strings, while buttons keep their English
    // label.
    assertEquals("", LocalizedStrings.getBluetoothMessage());
    assertEquals("", LocalizedStrings.getAboutText());
    assertEquals("Back", LocalizedStrings.translateButton("Back"));
  }

  /**
   * Runs the probe on its own thread and blocks until it is done. location.fixtime is unset here,
   * so the stub answers at once.
   */
  static LocationProbe probe() {
    LocationProbe probe = new LocationProbe();
    new Thread(probe).start();
    probe.waitUntilDone();
    return probe;
  }

  @Test
  public void probeWaitsAndReportsAFixOnlyWithAPosition() {
    LocationProbe none = probe();
    assertTrue(none.done);
    assertEquals("[locpresent=True]", none.getPresenceLog().toString());
    assertEquals("[locaccess=False]", none.getAccessLog().toString());
    System.setProperty("location.latitude", "46.5");
    System.setProperty("location.longitude", "6.6");
    // Access becomes True only once both latitude and longitude are set.
    assertEquals("[locaccess=True]", probe().getAccessLog().toString());
  }
}
