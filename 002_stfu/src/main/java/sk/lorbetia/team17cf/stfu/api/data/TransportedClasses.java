package sk.lorbetia.team17cf.stfu.api.data;

import java.io.ObjectInputFilter;

/**
 * The classes that a message body read back with Java serialization may hold: the transported
 * objects of this package, the JDK values and collections in their fields, and the slf4j logger
 * that a MetadataObject carries. The message converters reject every other class before it is
 * built.
 */
public final class TransportedClasses {

    public static final ObjectInputFilter FILTER = ObjectInputFilter.Config.createFilter(
            "sk.lorbetia.team17cf.stfu.api.data.*;java.lang.*;java.util.*;java.io.File;org.slf4j.**;!*");

    private TransportedClasses() {
    }
}
