/*
 * Copies a Cookie's name, value, expiry, domain, path and flags into public fields so Gson can
 * store it, and rebuilds a Cookie from those fields in toCookie.
 */
package okhttp3;

/**
 * A cookie in a form Gson can keep in the secure store.
 */
public class PSNetworkCookie {
    public String name;
    public String value;
    public long expiresAt;
    public String domain;
    public String path;
    public boolean secure;
    public boolean httpOnly;
    public boolean hostOnly;

    public PSNetworkCookie(Cookie cookie) {
        name = cookie.name();
        value = cookie.value();
        expiresAt = cookie.expiresAt();
        domain = cookie.domain();
        path = cookie.path();
        secure = cookie.secure();
        httpOnly = cookie.httpOnly();
        hostOnly = cookie.hostOnly();
    }

    public Cookie toCookie() {
        Cookie.Builder builder = new Cookie.Builder().name(name).value(value).expiresAt(expiresAt).path(path);
        // A host-only cookie is rebuilt with hostOnlyDomain so it again matches only that exact
        // host, not its subdomains.
        if (hostOnly) {
            builder.hostOnlyDomain(domain);
        } else {
            builder.domain(domain);
        }
        if (secure) {
            builder.secure();
        }
        if (httpOnly) {
            builder.httpOnly();
        }
        return builder.build();
    }
}
