/*
 * Builds an android.app.Fragment without showing it. The class name comes from the request's
 * FRAGMENT_CLASS_NAME field, and the new instance is stored back under CUSTOM_FRAGMENT_OBJ for the
 * caller to read.
 */
package com.sankuai.waimai.router.fragment;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.core.Debugger;
import com.sankuai.waimai.router.core.UriRequest;

class FragmentBuildUriRequest$1 implements StartFragmentAction {
    @Override
    public boolean startFragment(@NonNull UriRequest request, @NonNull Bundle fragmentArgs) throws ActivityNotFoundException, SecurityException {
        String fragmentClassName = request.getStringField("FRAGMENT_CLASS_NAME");
        // A null or empty name fails with a warning, since there is nothing to instantiate.
        if (TextUtils.isEmpty(fragmentClassName)) {
            Debugger.w("FragmentBuildUriRequest.handleInternal()应返回的带有ClassName");
            return false;
        } else {
            try {
                Fragment fragment = Fragment.instantiate(request.getContext(), fragmentClassName, fragmentArgs);
                if (fragment == null) {
                    return false;
                } else {
                    // True is returned only after the fragment is stored, so on success the field
                    // is set.
                    request.putField("CUSTOM_FRAGMENT_OBJ", fragment);
                    return true;
                }
            } catch (Exception e) {
                Debugger.e(e);
                return false;
            }
        }
    }
}
