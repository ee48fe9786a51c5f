import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts FoxyTest in the headless emulator before each test, as a compatible phone
 * (CLDC-1.1, MIDP-2.0, Bluetooth emulated), and presses its commands as a user would.
 */
public abstract class MidletTest {
  FoxyTest midlet;
  Display display;

  @Before
  public void startMidlet() {
    System.setProperty("microedition.configuration", "CLDC-1.1");
    System.setProperty("microedition.profiles", "MIDP-2.0");
    Headless.main(new String[] {"--appclassloader", "system", "FoxyTest"});
    midlet = (FoxyTest) MIDletBridge.getCurrentMIDlet();
    display = Display.getDisplay(midlet);
    await(() -> display.getCurrent() instanceof List);
  }

  Displayable current() {
    return display.getCurrent();
  }

  void press(Command command) {
    midlet.commandAction(command, current());
    if (!ended()) {
      settle();
    }
  }

  /** Waits until the emulator has shown every screen asked for so far. */
  void settle() {
    final boolean[] done = {false};
    display.callSerially(() -> done[0] = true);
    await(() -> done[0]);
  }

  /** Picks entry index of the language list: 0 English, 1 Français, 2 Deutsch. */
  void chooseLanguage(int index) {
    ((List) current()).setSelectedIndex(index, true);
    press(List.SELECT_COMMAND);
  }

  /** Language, Continue, Start, a brand and a model, then Ok: the report form. */
  void reachReportForm(String brand, String model) {
    chooseLanguage(0);
    press(midlet.alertContinueCommand);
    press(midlet.startCommand);
    enter(brand, model);
  }

  void enter(String brand, String model) {
    ((TextField) midlet.brandForm.get(2)).setString(brand);
    ((TextField) midlet.brandForm.get(3)).setString(model);
    press(midlet.okCommand);
  }

  /** Waits for the alert that tells the result of a Test or a Report. */
  Alert awaitResult() {
    await(() -> current() == ReportSender.getAlert());
    return ReportSender.getAlert();
  }

  boolean ended() {
    return MIDletBridge.getCurrentMIDlet() != midlet;
  }

  static void await(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 15000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }
}
