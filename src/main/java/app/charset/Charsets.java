/*
 * Looks up six standard charsets when the class is initialized and checks each result with
 * ImageUtils.checkNotNullMessageSuffix; only the UTF-8 instance is kept, in UTF_8.
 */
package app.charset;

import java.nio.charset.Charset;

import app.imaging.ImageUtils;

public abstract class Charsets {
    public static final Charset UTF_8;

    static {
        // Charset.forName throws rather than returning null, and every Java platform must support
        // all six of these names.
        Charset forName = Charset.forName("UTF-8");
        ImageUtils.checkNotNullMessageSuffix(forName, "forName(...)");
        UTF_8 = forName;
        Charset forName2 = Charset.forName("UTF-16");
        ImageUtils.checkNotNullMessageSuffix(forName2, "forName(...)");
        Charset forName3 = Charset.forName("UTF-16BE");
        ImageUtils.checkNotNullMessageSuffix(forName3, "forName(...)");
        Charset forName4 = Charset.forName("UTF-16LE");
        ImageUtils.checkNotNullMessageSuffix(forName4, "forName(...)");
        Charset forName5 = Charset.forName("US-ASCII");
        ImageUtils.checkNotNullMessageSuffix(forName5, "forName(...)");
        Charset forName6 = Charset.forName("ISO-8859-1");
        ImageUtils.checkNotNullMessageSuffix(forName6, "forName(...)");
    }
}
