// Stand-in for the mDNS discovery library's listener (com.mxchip.jmdns.JmdnsListener).
package com.mxchip.jmdns;

import org.json.JSONArray;

public interface JmdnsListener {

    void onJmdnsFind(JSONArray array);
}
