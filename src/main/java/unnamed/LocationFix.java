/*
 * An immutable record of one position. Latitude and longitude are primitive doubles, so every fix
 * has them. Accuracy, altitude, speed, bearing and time are boxed so they can hold null.
 */
package unnamed;

/** One location fix; null fields are unknown. */
public final class LocationFix {
    public final double latitude;
    public final double longitude;
    public final Float accuracy;
    public final Double altitude;
    public final Float speed;
    public final Float bearing;
    public final Long time;
    public final String source;

    public LocationFix(double latitude, double longitude, Float accuracy, Double altitude, Float speed, Float bearing, Long time, String source) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.altitude = altitude;
        this.speed = speed;
        this.bearing = bearing;
        this.time = time;
        this.source = source;
    }
}
