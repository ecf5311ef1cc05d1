/*
 * Wraps one Connection, which is fixed at construction.
 */
package unnamed;

public final class Session {
    public final Connection connection;

    public Session(Connection connection) {
        this.connection = connection;
    }
}
