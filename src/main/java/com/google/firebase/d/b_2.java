package com.google.firebase.d;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;
import com.google.firebase.platforminfo.LibraryVersion;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Iterator;
import java.util.Set;

/**
 * Builds a single space-separated string of "first/second" pairs from the injected set, followed
 * by the entries that the registrar returns.
 */
public class b_2 implements UserAgentPublisher {
    private final GlobalLibraryVersionRegistrar b;
    private final String a;

    b_2(Set<LibraryVersion> set, GlobalLibraryVersionRegistrar registry) {
        // The injected set is joined only once, here. Later changes to that set are not reflected,
        // but the registrar is queried on every call.
        this.a = a(set);
        this.b = registry;
    }

    // Joins the entries as "first/second" pairs separated by single spaces.
    private static String a(Set<LibraryVersion> versions) {
        StringBuilder builder = new StringBuilder();
        Iterator<LibraryVersion> iterator = versions.iterator();
        while (iterator.hasNext()) {
            LibraryVersion version = iterator.next();
            builder.append(version.getLibraryName());
            builder.append('/');
            builder.append(version.getVersion());
            // The separator goes only between entries, so there is no trailing space. An empty set
            // gives "".
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    public static Component<UserAgentPublisher> b() {
        return Component.builder(UserAgentPublisher.class).add(Dependency.setOf(LibraryVersion.class)).factory(c_2.a()).build();
    }

    @Override
    public String getUserAgent() {
        // When the registrar has no entries, no trailing space is added. For example, "x/1" plus entries
        // {y/2} gives "x/1 y/2".
        if (this.b.getRegisteredVersions().isEmpty()) {
            return this.a;
        }
        return this.a + ' ' + a(this.b.getRegisteredVersions());
    }
}
