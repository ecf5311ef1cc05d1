package unnamed;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An extension version major.minor.patch, ordered through numericValue.
 */
public final class Version {
    public static final Version REQUIRED = new Version(0, 1, 0);
    // A trailing "-description" is allowed and does not take part in the order.
    private static final Pattern FORMAT = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)(-.+)?");

    public final int major;
    public final int minor;
    public final int patch;
    /** major, minor and patch as one BigInteger, 32 bits each, so versions compare as numbers. */
    public final LazyValue numericValue;

    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.numericValue = new LazyValue(() -> BigInteger.valueOf(major).shiftLeft(32).or(BigInteger.valueOf(minor))
                .shiftLeft(32).or(BigInteger.valueOf(patch)));
    }

    /** Null when text is not in the major.minor.patch[-description] form. */
    public static Version parse(String text) {
        Matcher matcher = FORMAT.matcher(text);
        if (!matcher.matches()) {
            return null;
        }
        try {
            return new Version(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)),
                    Integer.parseInt(matcher.group(3)));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
