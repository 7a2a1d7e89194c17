/*
 * Stand-in for PermissionsDispatcher's PermissionRequest: what a rationale screen calls to go on
 * with the permission request or to drop it.
 */
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
