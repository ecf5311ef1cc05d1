/*
 * Compiles the given regex once and tests text against it; matches succeeds only when the whole
 * text fits the pattern, not just part of it.
 */
package unnamed;

import java.util.regex.Pattern;

public final class UuidValidator {
    public final Pattern pattern;

    public UuidValidator(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    public boolean matches(String text) {
        return pattern.matcher(text).matches();
    }
}
