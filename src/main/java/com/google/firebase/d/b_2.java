package com.google.firebase.d;

import com.google.firebase.components.n;

import java.util.Iterator;
import java.util.Set;

/**
 * Builds a single space-separated string of "first/second" pairs from the injected set, followed
 * by the entries that the d returns.
 */
public class b_2 implements g {
    private final d b;
    private final String a;

    b_2(Set<e> set, d registry) {
        // The injected set is joined only once, here. Later changes to that set are not reflected,
        // but the d is queried on every call.
        this.a = a(set);
        this.b = registry;
    }

    // Joins the entries as "first/second" pairs separated by single spaces.
    private static String a(Set<e> versions) {
        StringBuilder builder = new StringBuilder();
        Iterator<e> iterator = versions.iterator();
        while (iterator.hasNext()) {
            e version = iterator.next();
            builder.append(version.a());
            builder.append('/');
            builder.append(version.b());
            // The separator goes only between entries, so there is no trailing space. An empty set
            // gives "".
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    public static com.google.firebase.components.b_2<g> b() {
        return com.google.firebase.components.b_2.a(g.class).a(n.c(e.class)).a(c_2.a()).c();
    }

    @Override
    public String a() {
        // When the d has no entries, no trailing space is added. For example, "x/1" plus entries
        // {y/2} gives "x/1 y/2".
        if (this.b.a().isEmpty()) {
            return this.a;
        }
        return this.a + ' ' + a(this.b.a());
    }
}
