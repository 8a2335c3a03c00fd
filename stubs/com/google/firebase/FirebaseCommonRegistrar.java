// Stand-in for the Firebase common registrar.
package com.google.firebase;

public final class FirebaseCommonRegistrar {
    private FirebaseCommonRegistrar() {
    }

    // The installer's package name is used as the tag itself.
    public static String a(String installer) {
        return installer;
    }
}
