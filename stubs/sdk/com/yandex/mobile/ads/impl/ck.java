// Stand-in for an obfuscated Yandex Ads internal: metadata held as named long values;
// a(name, fallback) reads one.
package com.yandex.mobile.ads.impl;

import java.util.Map;

public final class ck implements sh {
    private final Map<String, Long> values;

    public ck(Map<String, Long> values) {
        this.values = values;
    }

    public long a(String name, long fallback) {
        Long value = values.get(name);
        return value == null ? fallback : value;
    }
}
