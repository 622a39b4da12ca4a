// Stands in for the interface of the same name in the com.danikula videocache library, which is
// not served here; VideoPlayActivity implements it.
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {

    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
