/*
 * Value type around a non-null name string. Equality and hashing use only the name, so two
 * instances with the same name are interchangeable as map keys. toString renders
 * Encoding{name="..."}.
 */
package app.encoding;

import strings.StringUtils;

public final class Encoding {
    public final String name;

    public Encoding(final String name) {
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Encoding)) {
            return false;
        }
        return name.equals(((Encoding) o).name);
    }

    @Override
    public final int hashCode() {
        // Consistent with equals because both depend only on name.
        return 1000003 ^ name.hashCode();
    }

    @Override
    public final String toString() {
        return StringUtils.appendAndBuild(new StringBuilder("Encoding{name=\""), name, "\"}");
    }
}
