import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

/** Runs without the server stand-in: the test holds port 8080 itself, or leaves it closed. */
public class ServerFailureTest extends MidletTest {
  static final String CONFIG_ERROR =
          "Your Internet parameters are not well configured. Please configure it and retry the test.";

  @Test
  public void nothingListeningShowsConfigurationError() {
    reachReportForm("Acme", "A1");
    press(midlet.testCommand);
    assertEquals(CONFIG_ERROR, awaitResult().getString());
  }

  @Test
  public void notFoundShowsConfigurationError() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
    server.start();
    try {
      reachReportForm("Acme", "A1");
      press(midlet.reportCommand);
      assertEquals(CONFIG_ERROR, awaitResult().getString());
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void stopDuringTransferReturnsToBrandForm() throws Exception {
    // Connections are taken by the system and never answered.
    try (ServerSocket silent = new ServerSocket(8080, 5, java.net.InetAddress.getByName("127.0.0.1"))) {
      reachReportForm("Acme", "A1");
      press(midlet.testCommand);
      await(() -> current() == ReportSender.getResultForm());
      Thread.sleep(500);
      press(midlet.stopCommand);
      assertSame(midlet.brandForm, current());
      Thread.sleep(1000);
      assertSame(midlet.brandForm, current());
    }
    Thread.sleep(500);
    assertSame(midlet.brandForm, current());
  }
}
