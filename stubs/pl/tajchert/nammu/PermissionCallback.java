// Replacement for the Nammu permission helper (pl.tajchert.nammu), which no registry here serves.
package pl.tajchert.nammu;

public interface PermissionCallback {
    void permissionGranted();

    void permissionRefused();
}
