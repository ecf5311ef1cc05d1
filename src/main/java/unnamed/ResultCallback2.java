/*
 * A single-method callback that receives an UpdateResult.
 */
package unnamed;

public interface ResultCallback2 {
    void onResult(UpdateResult updateResult);
}
