/*
 * Checks by name whether a class is on the class path.
 */
package com.jalriria.playlinksdk.system.utilities;

public class ReflectionUtilities {
    public static boolean isClassAvailable(String className) {
        try {
            // Loading also runs the class's static initializers; errors other than
            // ClassNotFoundException propagate.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
