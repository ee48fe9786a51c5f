/*
 * Stand-in for JSR-179 (Location API), which no registry serves: the phone's positioning device.
 * Only what LocationProbe calls. It sits on the host's classpath, never in the MIDlet suite.
 * The position comes from the system properties location.latitude and location.longitude (degrees);
 * with either unset, the device has no fix. location.fixtime (milliseconds, 0 if unset) is how long
 * the device takes to answer, as a real one searches for satellites.
 */
package javax.microedition.location;

/** The phone's positioning device. */
public class LocationProvider {
    public static LocationProvider getInstance(Criteria criteria) throws LocationException {
        return new LocationProvider();
    }

    /** Gives the set position, or throws LocationException when there is none. */
    public Location getLocation(int timeout) throws LocationException, InterruptedException {
        Thread.sleep(Long.getLong("location.fixtime", 0));
        String latitude = System.getProperty("location.latitude");
        String longitude = System.getProperty("location.longitude");
        if (latitude == null || longitude == null) {
            throw new LocationException("no fix");
        }
        return new Location(new QualifiedCoordinates(Double.parseDouble(latitude), Double.parseDouble(longitude)));
    }
}
