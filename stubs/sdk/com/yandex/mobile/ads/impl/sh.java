// Stand-in for an obfuscated Yandex Ads internal: a cached media item's metadata (read through ck).
package com.yandex.mobile.ads.impl;

public interface sh {
}
