/*
 * Stand-in for JSR-179 (Location API), which no registry serves: the phone's positioning device.
 * Only what LocationProbe calls. It sits on the host's classpath, never in the MIDlet suite.
 */
package javax.microedition.location;

/** One fix of the positioning device. */
public class Location {
    private final QualifiedCoordinates coordinates;

    Location(QualifiedCoordinates coordinates) {
        this.coordinates = coordinates;
    }

    public QualifiedCoordinates getQualifiedCoordinates() {
        return coordinates;
    }
}
