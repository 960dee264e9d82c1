/*
 * Callback contract that reports permission names split into granted, denied and rationale lists.
 */
package com.example.media.permission.callback;

import java.util.List;

public interface PermissionCallback {

    void onGranted(List<String> granted);

    void onDenied(List<String> denied);

    void onRationale(List<String> rationale);
}
