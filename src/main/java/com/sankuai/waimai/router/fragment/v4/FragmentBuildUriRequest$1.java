/*
 * Follows the same steps as the platform version but builds an androidx Fragment. It reads
 * FRAGMENT_CLASS_NAME from the request, instantiates that class with the given arguments and
 * stores the instance under CUSTOM_FRAGMENT_OBJ. Every failure ends in false rather than a thrown
 * error.
 */
package com.sankuai.waimai.router.fragment.v4;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.sankuai.waimai.router.core.Debugger;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.fragment.StartFragmentAction;

class FragmentBuildUriRequest$1 implements StartFragmentAction {
    @Override
    public boolean startFragment(@NonNull UriRequest request, @NonNull Bundle fragmentArgs) throws ActivityNotFoundException, SecurityException {
        String fragmentClassName = request.getStringField("FRAGMENT_CLASS_NAME");
        // Without a class name nothing can be built, so a warning is logged and false is returned.
        if (TextUtils.isEmpty(fragmentClassName)) {
            Debugger.w("FragmentBuildUriRequest.handleInternal()应返回的带有ClassName");
            return false;
        } else {
            try {
                Fragment fragment = Fragment.instantiate(request.getContext(), fragmentClassName, fragmentArgs);
                if (fragment == null) {
                    return false;
                } else {
                    // The stored fragment is what the caller reads once true comes back.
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
