/*
 * Lazily creates one shared instance using double-checked locking.
 */
package com.valneto.tambolagenerator;

public class AppSingleton {
    /**
     * Volatile so a thread that sees a non-null value also sees a fully constructed object.
     */
    private static volatile AppSingleton instance;
    private String text;

    // refuses to create a second instance
    private AppSingleton() {
        // Throws if construction is attempted once the instance already exists, such as through
        // reflection.
        if (instance != null) {
            throw new RuntimeException("Usmtgtsiotc");
        }
    }

    /**
     * @return The single instance of this class.
     */
    public static AppSingleton getInstance() {
        if (instance == null) {
            synchronized (AppSingleton.class) {
                // Checked again under the lock, so two threads racing past the first check still
                // create only one instance.
                if (instance == null) {
                    instance = new AppSingleton();
                    instance.init();
                }
            }
        }
        return instance;
    }

    void init() {

    }

    public String getText() {
        return text;
    }

}
