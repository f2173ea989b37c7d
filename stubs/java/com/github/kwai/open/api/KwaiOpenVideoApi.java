// Stand-in for the Kwai open-video SDK's com.github.kwai.open.api.KwaiOpenVideoApi: no Kwai service is reachable here, so no fragment is uploaded.
package com.github.kwai.open.api;

import com.github.kwai.open.model.FragmentInfo;

public class KwaiOpenVideoApi {
    /** uploads one fragment and tells whether it went: with no Kwai service, it never does */
    public static Boolean OooO00o(FragmentInfo fragment) {
        return Boolean.FALSE;
    }
}
