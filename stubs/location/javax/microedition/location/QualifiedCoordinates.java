/*
 * Stand-in for JSR-179 (Location API), which no registry serves: the phone's positioning device.
 * Only what LocationProbe calls. It sits on the host's classpath, never in the MIDlet suite.
 */
package javax.microedition.location;

/** A position in degrees. */
public class QualifiedCoordinates {
    private final double latitude, longitude;

    QualifiedCoordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
