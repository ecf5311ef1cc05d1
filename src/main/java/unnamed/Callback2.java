/*
 * Single-method callback that receives one untyped result object.
 */
package unnamed;

public interface Callback2 {
    void accept(Object result);
}
