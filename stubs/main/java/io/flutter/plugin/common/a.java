// Stand-in for the Flutter engine's method-call result under its short names:
// a() = not implemented, b(code, message, details) = error, c(value) = success.
package io.flutter.plugin.common;

public interface a {
    void a();

    void b(String code, String message, Object details);

    void c(Object value);
}
