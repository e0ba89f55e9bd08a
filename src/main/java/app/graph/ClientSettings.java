/*
 * Holds client options as mutable static fields and persists them to a client.properties file
 * under dataDirectory. loadSettings reads the file into the shared savedProperties table and
 * copies each entry onto the declared field of the same name. saveSettings copies field values
 * back into that table and rewrites the file. Both methods find fields by reflection, so a field's
 * name is its key, and only int, long, float, double and boolean fields are read or written.
 * Fields whose names start with "H_" and final fields are skipped in both directions.
 */
package app.graph;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class ClientSettings {

    public static boolean playSounds = true;
    public static boolean playMusic = true;
    public static boolean confirmDrops = false;
    public static boolean showHitmarks = true;
    public static boolean showNames = true;
    public static boolean showXpDrops = true;
    public static boolean showFps = false;
    public static boolean smoothCamera = true;
    public static boolean fullscreenMode = false;

    public static boolean lowMemory;

    public static boolean autoRun = false;
    public static boolean debugMode;
    public static int brightness = 1;
    public static double zoom = 1.0;
    public static int scale = 1;
    public static boolean antiAliasing = false;
    public static boolean fogEnabled = false;

    public static int cameraYaw = 0;
    public static int cameraPitch = 0;
    public static int zoomLevel = 0;
    public static boolean scrollZoomDisabled = false;

    public static int selectedWorld = -1;
    public static int mouseButtonIndex = -1;
    public static int tradeIndex = -1;

    public static boolean showChatTimestamps = true;
    public static boolean showTooltips = true;
    public static boolean showLevelUps = true;
    public static boolean showBubbles = true;
    public static int showHpBars = 1;
    public static boolean showStats = true;
    public static boolean showTimers = true;
    public static boolean invertMouse = false;

    public static boolean compactMode = false;
    public static boolean hideRoofs = false;
    public static boolean hideDuelWindow = false;

    /**
     * Computed once at class initialisation from the user.home system property; as a String it is
     * never restored from the file, which it is also used to locate.
     */
    public static String dataDirectory = System.getProperty("user.home") + File.separator + "RSCRevolution";

    public static boolean active;
    public static int lastSelectedSlot = -1;
    public static boolean resizable = false;

    public static boolean autoUpdate = true;
    public static int maxChatLines = 200;

    public static int soundVolume = 1;
    public static int fontSize = 15;
    public static int lineSpacing = 15;
    public static int windowHeight = 550;
    public static boolean showMinimap = true;

    public static boolean rightClickMenu = true;

    // Settings panel options, each named by what it turns on.
    public static boolean showInventorySpace = true, showBatchProgress = true, showRoofs = true, showSpellBubbles = true;
    public static boolean swipeToZoom = true, pinchToZoom = true, showFatigueMessages = true, cameraScrollZoom = true;
    public static boolean showDropAll, originalSwordSprites, holdToChoose, quickcastOnLeft, autoSwitchToAllTab, newPmColors, cameraQuarterTurns;
    public static int groundItemsMode, combatModeSelector;

    // Where the Updater fetches version.php and the cache files, and the game server's address.
    public static String updateServerUrl = "https://www.updates.example/download/";
    public static String gameServerHost = "localhost";
    public static int gameServerPort = 43594;

    // =========================================================================
    // Save/load properties
    // =========================================================================
    public static Properties savedProperties = new Properties();

    public static boolean getActive() {
        return active;
    }

    /**
     * Loading adds to savedProperties without clearing it, so keys already set through putSetting
     * stay unless the file holds the same key; when the file is absent, the loop below still
     * applies whatever the table already holds.
     */
    public static void loadSettings() {
        final Field[] fields = ClientSettings.class.getDeclaredFields();
        File file = new File(dataDirectory + File.separator + "client.properties");

        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                savedProperties.load(in);
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }

        Iterator iterator = savedProperties.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();

            for (Field field : fields) {
                // Every entry is compared against every field, so keys that match no field are
                // simply kept in savedProperties and written back on the next save.
                if (!field.getName().startsWith("H_") && !Modifier.isFinal(field.getModifiers())) {
                    if (field.getName().equals(entry.getKey())) {
                        try {
                            Object value = null;

                            // Values are stored as text and parsed by the field's primitive type;
                            // malformed text such as "abc" for brightness throws
                            // NumberFormatException, which is caught below, and the field keeps
                            // its current value while later entries still load.
                            if (field.getType() == int.class) {
                                value = Integer.parseInt((String) entry.getValue());
                            } else if (field.getType() == float.class) {
                                value = Float.parseFloat((String) entry.getValue());
                            } else if (field.getType() == double.class) {
                                value = Double.parseDouble((String) entry.getValue());
                            } else if (field.getType() == boolean.class) {
                                // parseBoolean yields true only for "true" in any letter case, so
                                // any other text turns the option off instead of failing.
                                value = Boolean.parseBoolean((String) entry.getValue());
                            } else if (field.getType() == long.class) {
                                value = Long.parseLong((String) entry.getValue());
                            } else {
                                // String, Properties and other non-primitive fields are skipped,
                                // so dataDirectory and the server address settings are never
                                // overridden from the file.
                                continue;
                            }

                            field.set(null, value);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public static void putSetting(String key, Object value) {
        savedProperties.setProperty(key, value.toString());
    }

    /**
     * With override true every eligible field is written; with false only fields missing from
     * savedProperties or whose stored text differs are written, after a notice is printed. The
     * whole table is then stored, so loaded keys that match no field survive.
     */
    public static void saveSettings(boolean override) {
        final Field[] fields = ClientSettings.class.getDeclaredFields();

        if (!override) {
            System.out.println("Saving new default settings...");
        }

        for (Field field : fields) {
            if (field.getName().startsWith("H_") || !Modifier.isStatic(field.getModifiers())) {
                continue;
            }

            if (Modifier.isFinal(field.getModifiers())) {
                continue;
            }

            try {
                // The check compares text ignoring case: with zoom at 1.0, a stored "1.0" is left
                // alone, while a stored "1" differs from "1.0" and is replaced.
                if (override || !savedProperties.containsKey(field.getName()) || !savedProperties.get(field.getName())
                    .toString().equalsIgnoreCase(field.get(null).toString())) {
                    if (field.getType() == int.class) {
                        putSetting(field.getName(), field.getInt(null));
                    } else if (field.getType() == long.class) {
                        putSetting(field.getName(), field.getLong(null));
                    } else if (field.getType() == float.class) {
                        putSetting(field.getName(), field.getFloat(null));
                    } else if (field.getType() == double.class) {
                        putSetting(field.getName(), field.getDouble(null));
                    } else if (field.getType() == boolean.class) {
                        putSetting(field.getName(), field.getBoolean(null));
                    } else {
                        continue;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        try {
            final File existant = new File(dataDirectory + File.separator + "client.properties");

            if (existant.exists()) {
                existant.delete();
            }

            // If dataDirectory does not exist, opening the stream throws FileNotFoundException,
            // which is caught and printed, and no settings are saved.
            try (FileOutputStream out = new FileOutputStream(dataDirectory + File.separator + "client.properties")) {
                savedProperties.store(out, null);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

}
