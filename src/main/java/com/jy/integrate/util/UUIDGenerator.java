/*
 * Supplies random version-4 UUIDs for callers that need unique ids.
 */
package com.jy.integrate.util;

import java.util.UUID;

public class UUIDGenerator {

    /** 32 hex digits, without dashes */
    public static String generatorUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
