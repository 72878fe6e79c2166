/*
 * Abstract subclass of ImageUtils that declares no members of its own.
 */
package app.charset;

import app.imaging.ImageUtils;

public abstract class CharsetBase extends ImageUtils {
}
