/*
 * Base for package predicates: subclasses decide matches for a PackageInfo. The constructor
 * gathers its varargs package names into a set, keeping each duplicate only once.
 */
package com.pelvorix.vbox.main.home.filter;

import android.content.pm.PackageInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class PackageFilter {

    private final Set<String> packageNames = new HashSet<>();

    public PackageFilter(String... packageNames) {
        Collections.addAll(this.packageNames, packageNames);
    }

    public abstract boolean matches(PackageInfo packageInfo);

}
