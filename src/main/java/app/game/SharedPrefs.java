/*
 * Wraps one private Android SharedPreferences file with typed reads and writes for caller voice
 * and timing, theme, ticket font, usage counters and winning patterns, plus the whole-map JSON
 * storage used by GameStateStore. The static block opens the file and sets the defaults once, on
 * first use of the class. The single prefs instance does all reads and writes: enum settings
 * travel as ordinals, pitch, speech rate and interval are checked on read and fall back to
 * defaults, and objects go through Gson. Every write applies and then commits its own edit.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valneto.tambolagenerator.AppGlobals;
import com.valneto.tambolagenerator.AudioLanguage;
import com.valneto.tambolagenerator.CallerMode;
import com.valneto.tambolagenerator.CallerStyle;
import com.valneto.tambolagenerator.ColorTheme;
import com.valneto.tambolagenerator.FontStyle;
import com.valneto.tambolagenerator.Patterns.Pattern;
import com.valneto.tambolagenerator.SGApplication;
import com.valneto.tambolagenerator.ThemePreset;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class SharedPrefs {
    /**
     * Allowed seconds between calls; getCallingInterval and setCallingInterval replace any other
     * value with 8.
     */
    private static final List<Integer> callingIntervals;
    private static float defaultPitch;
    private static float defaultSpeechRate;
    private static final List<Pattern> patterns;
    /**
     * The only Prefs instance; every settings read and write goes through it.
     */
    public static final Prefs prefs = new Prefs();
    private static String prefsName = "SGSharedPreferences";
    private static SharedPreferences preferences;
    private static String playedGamesKey;
    private static String ticketsViewedKey;

    public static final class Prefs {
        /**
         * Carries the full generic type so Gson builds a HashMap of strings to objects rather than
         * losing the type parameters.
         */
        private static final class ConfigMapTypeToken extends TypeToken<HashMap<String, Object>> {
        }

        private static final class PatternListTypeToken extends TypeToken<List<? extends Pattern>> {
        }

        private Prefs() {
        }

        public final HashMap<String, Object> getConfig(String key) {
            String json = getString(key, null);
            // Gson returns null for a missing key's null JSON, so a fresh empty map is returned;
            // numbers inside come back as Double.
            HashMap<String, Object> hashMap = new Gson().fromJson(json, new ConfigMapTypeToken().getType());
            return hashMap == null ? new HashMap<>() : hashMap;
        }

        public final SharedPreferences getPreferences() {
            return SharedPrefs.getPreferences();
        }

        public final float getFloat(String key, float defaultValue) {
            return getPreferences().getFloat(key, defaultValue);
        }

        public final int getInt(String key, int defaultValue) {
            return getPreferences().getInt(key, defaultValue);
        }

        public final String getString(String key, String defaultValue) {
            return getPreferences().getString(key, defaultValue);
        }

        public final AudioLanguage getAudioLanguage() {
            // Enum settings are stored as ordinals and index values() directly, so a stored number
            // outside the enum's range would throw.
            return AudioLanguage.values()[prefs.getInt("audioLanguage", AudioLanguage.English.ordinal())];
        }

        public final CallerMode getCallerMode() {
            return CallerMode.values()[prefs.getInt("callerMode", CallerMode.Auto.ordinal())];
        }

        public final float getCallerPitch() {
            float value = prefs.getFloat("callerPitch", prefs.getDefaultPitch());
            // Anything below 0.5 or above 1.5 falls back to the default 1.0; a stored 1.8 reads as
            // 1.0.
            return (value < 0.5f || value > 1.5f) ? prefs.getDefaultPitch() : value;
        }

        public final float getCallerSpeechRate() {
            float value = prefs.getFloat("callerSpeechRate", prefs.getDefaultSpeechRate());
            // Accepted range is 0.5 to 2.0, with 0.5 as default; a stored 3.0 reads as 0.5.
            return (value < 0.5f || value > 2.0f) ? prefs.getDefaultSpeechRate() : value;
        }

        public final CallerStyle getCallerStyle() {
            return CallerStyle.values()[prefs.getInt("callerStyle", CallerStyle.Simple.ordinal())];
        }

        public final int getCallingInterval() {
            int intValue = prefs.getInt("callingIntervalValue", 8);
            // A stored 7 is not among 2, 3, 5, 8, 10, 12 and 15, so it reads as 8.
            if (SharedPrefs.prefs.getCallingIntervalOptions().contains(Integer.valueOf(intValue))) {
                return intValue;
            }
            return 8;
        }

        public final List<Integer> getCallingIntervalOptions() {
            return getCallingIntervals();
        }

        public final float getDefaultPitch() {
            return SharedPrefs.getDefaultPitch();
        }

        public final float getDefaultSpeechRate() {
            return SharedPrefs.getDefaultSpeechRate();
        }

        public final List<Pattern> getPatternList() {
            return getPatterns();
        }

        public final int getTicketsViewed() {
            return prefs.getInt(getTicketsViewedKey(), 0);
        }

        public final ColorTheme getDefaultTheme() {
            // Only the preset's ordinal is stored, defaulting to BlueGrayGray, and the returned
            // theme comes from that preset.
            return ThemePreset.values()[prefs.getInt("defaultTheme", ThemePreset.BlueGrayGray.ordinal())].getColorTheme();
        }

        public final FontStyle getTicketStyle() {
            return FontStyle.values()[prefs.getInt("ticketStyle", FontStyle.Bold.ordinal())];
        }

        public final int getPlayedGames() {
            return prefs.getInt(getPlayedGamesKey(), 0);
        }

        public final List<Pattern> getWinningPatterns() {
            String json = prefs.getString("winningPatterns", null);
            List<Pattern> list = new Gson().fromJson(json, new PatternListTypeToken().getType());
            // Until a list is saved the key is missing, Gson yields null and the ten default
            // patterns are returned.
            return list != null ? list : prefs.getPatternList();
        }

        public final void putConfig(String key, HashMap<String, Object> hashMap) {
            String json = new Gson().toJson(hashMap);
            putString(key, json);
        }

        public final void putFloat(String key, float value) {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putFloat(key, value);
            // apply() queues an asynchronous write and commit() then writes synchronously, so each
            // put blocks its caller until the write finishes.
            edit.apply();
            edit.commit();
        }

        public final void putInt(String key, int value) {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putInt(key, value);
            edit.apply();
            edit.commit();
        }

        public final void putString(String key, String value) {
            SharedPreferences.Editor edit = getPreferences().edit();
            if (edit != null) {
                edit.putString(key, value);
                edit.apply();
                edit.commit();
            }
        }

        public final void setAudioLanguage(AudioLanguage audioLanguage) {
            prefs.putInt("audioLanguage", audioLanguage.ordinal());
        }

        public final void setCallerMode(CallerMode callerMode) {
            prefs.putInt("callerMode", callerMode.ordinal());
        }

        /**
         * Stored unchecked; getCallerPitch discards anything outside 0.5 to 1.5 when reading.
         */
        public final void setCallerPitch(float value) {
            prefs.putFloat("callerPitch", value);
        }

        /**
         * Stored unchecked; getCallerSpeechRate replaces anything outside 0.5 to 2.0 with 0.5.
         */
        public final void setCallerSpeechRate(float value) {
            prefs.putFloat("callerSpeechRate", value);
        }

        public final void setCallerStyle(CallerStyle callerStyle) {
            prefs.putInt("callerStyle", callerStyle.ordinal());
        }

        public final void setCallingInterval(int seconds) {
            // Unknown intervals are saved as 8, matching the fallback in getCallingInterval.
            if (!prefs.getCallingIntervalOptions().contains(seconds)) {
                seconds = 8;
            }
            prefs.putInt("callingIntervalValue", seconds);
        }

        /**
         * Updates and refreshes the running theme first, then saves the preset ordinal that
         * getDefaultTheme reads back.
         */
        public final void setDefaultTheme(ColorTheme colorTheme) {
            AppGlobals.Companion companion = AppGlobals.Companion;
            companion.getThemeManager().setColorTheme(colorTheme);
            companion.getThemeManager().refresh(true);
            prefs.putInt("defaultTheme", colorTheme.getThemePreset().ordinal());
        }

        public final void setPlayedGames(int count) {
            prefs.putInt(getPlayedGamesKey(), count);
        }

        public final void setTicketStyle(FontStyle fontStyle) {
            AppGlobals.Companion companion = AppGlobals.Companion;
            companion.getThemeManager().setFontStyle(fontStyle);
            prefs.putInt("ticketStyle", fontStyle.ordinal());
            companion.getThemeManager().refresh(true);
        }

        public final void setTicketsViewed(int count) {
            prefs.putInt(getTicketsViewedKey(), count);
        }

        public final void setWinningPatterns(List<? extends Pattern> list) {
            // The whole list is saved as one JSON string and read back by getWinningPatterns.
            String json = new Gson().toJson(list);
            prefs.putString("winningPatterns", json);
        }
    }

    static {
        prefsName = "SGSharedPreferences";
        // The application context must exist before this class is first used, or this line fails.
        preferences = SGApplication.getAppContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove options.
        callingIntervals = Arrays.asList(Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(5), Integer.valueOf(8), Integer.valueOf(10), Integer.valueOf(12), Integer.valueOf(15));
        defaultPitch = 1.0f;
        // Default rate 0.5 is the lowest value getCallerSpeechRate accepts.
        defaultSpeechRate = 0.5f;
        // Default winning patterns, returned by getWinningPatterns until a list is saved; also
        // fixed-size.
        patterns = Arrays.asList(Pattern.Fullhouse, Pattern.Topline, Pattern.Middleline, Pattern.Bottomline, Pattern.Centerladdu, Pattern.Lucky13, Pattern.Queencorner, Pattern.Kingcorner, Pattern.Day, Pattern.Night);
        // Counters for viewed tickets and played games live under these keys and read as 0 until
        // first written.
        ticketsViewedKey = "pcTicketsViewed";
        playedGamesKey = "totalPlayedGames";
    }

    public static final List<Integer> getCallingIntervals() {
        return callingIntervals;
    }

    public static final float getDefaultPitch() {
        return defaultPitch;
    }

    public static final float getDefaultSpeechRate() {
        return defaultSpeechRate;
    }

    public static final List<Pattern> getPatterns() {
        return patterns;
    }

    public static final String getTicketsViewedKey() {
        return ticketsViewedKey;
    }

    public static final String getPlayedGamesKey() {
        return playedGamesKey;
    }

    public static final SharedPreferences getPreferences() {
        return preferences;
    }
}
