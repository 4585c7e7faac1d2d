// Stand-in for an obfuscated HTTP URL class (f.u): e() is the encoded path, g() the encoded query
// (null when there is none).
package f;

import java.net.URI;

public final class u {
    private final URI uri;

    public u(String url) {
        this.uri = URI.create(url);
    }

    public String e() {
        return uri.getRawPath();
    }

    public String g() {
        return uri.getRawQuery();
    }
}
