/*
 * Parses three-part dotted version numbers and orders them field by field.
 */
package com.xiaomi.analytics.download;

/**
 * A version of the form "major.minor.build".
 */
class Version implements Comparable<Version> {
    final int major;
    final int minor;
    final int build;

    /**
     * Needs at least three numeric parts: fewer throw ArrayIndexOutOfBoundsException, non-numbers
     * throw NumberFormatException, and extra parts are ignored.
     */
    Version(String version) {
        String[] parts = version.split("\\.");
        major = Integer.parseInt(parts[0]);
        minor = Integer.parseInt(parts[1]);
        build = Integer.parseInt(parts[2]);
    }

    @Override
    public int compareTo(Version other) {
        // Major decides first, so 2.0.0 sorts after 1.9.9; only the sign of the difference
        // matters.
        if (major != other.major) {
            return major - other.major;
        }
        if (minor != other.minor) {
            return minor - other.minor;
        }
        return build - other.build;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + build;
    }
}
