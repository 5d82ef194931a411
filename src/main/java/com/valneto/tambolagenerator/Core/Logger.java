/*
 * Logging facade whose debug, info and warn methods have empty bodies, so calls produce no output.
 */
package com.valneto.tambolagenerator.Core;

public class Logger {

    static public void debug(String tag, String msg) {
    }

    static public void info(String tag, String msg) {
    }

    static public void warn(String tag, String msg) {
    }

}
