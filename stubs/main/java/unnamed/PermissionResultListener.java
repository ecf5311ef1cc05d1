// Stand-in for the Flutter engine's permission-result listener contract.
package unnamed;

public interface PermissionResultListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
