package com.fenlelia.desarrollo.detectordemetales.utils;

import com.fenlelia.desarrollo.detectordemetales.MainActivity;

/**
 * Shared preference keys and tutorial numbers. Many keys end with a class's full name, so renaming
 * or moving that class changes the key, and values saved under the old key are no longer read.
 */
public class Constants {

    /**
     * Built from MainActivity's name, unlike UPGRADE_PRO, which uses this class's name.
     */
    public static String PREF_UPGRADE_MAIN = "pref_main_upgrade" + MainActivity.class.getName(); // clave de preferencia del upgrade desde Main


    public static final String UPGRADE_PRO = "upgrade_pro" + Constants.class.getName(); // clave para indicar que se ha comprado la versión PRO

    public static final String UPGRADE_PRO_SECURE = "upgrade_pro_secure" + Constants.class.getName();

    /**
     * Kept as the String "5500", so any numeric use has to parse it.
     */
    public static final String DEF_FREQ_GEN = "5500"; // El valor de la frecuencia por defecto

    public static final String VIBRATION = "vibration_" + Constants.class.getName(); // clave que indica si la vibracion esta activa o no

    public static final String SOUND = "sound_" + Constants.class.getName(); // clave que indica si el sonido esta activo o no

    public static final String DONT_SHOW_ALERT_START = "dont_show_alert_start" + MainActivity.class.getName(); // clave para no mostrar la alerta de inicio

    public static final String DONT_SHOW_SUBSCRIBE = "dont_show_subscribe" + MainActivity.class.getName(); // clave para saber el estado del dialogo de suscripción

    /**
     * Name of the preferences file that DialogRateApp, DialogSubscribe and DrawerAdapter open. It
     * also changes if MainActivity is renamed.
     */
    public static final String MY_PREFERENCIAS = "my_preference" + MainActivity.class.getName(); // preferencia propia

    public static final String COLOR_THEME_KEY = "theme_color_key"; // clave del selector de color del tema

    public static final String EDIT_FREQ_KEY = "edit_freq_pref";// clave del cuadro de edición de la frecuencia

    public static final String RFINDER_KEY = "rfinder_key"; // Clave de la preferencia del rastreador

    public static final String EDIT_AUTOBALANCE_KEY = "editTimeOffset"; // Clave del cuadro de edicion del tiempo entre ajustes automaticos

    public static final String MY_SLIDER_KEY = "my_slider"; //  Clave del slider

    public static final String SOUND_GENERATOR_CHANNEL_KEY = "sound_channel_key"; // Clave del canal de audio del generador

    // Constantes utilizadas para ir a UpgradeScreen desde Main

    public static final String UPGRADE_SCREEN_FROM_MAIN_KEY = "main_screen_key";

    public static final String UPGRADE_SCREEN_FROM_MAIN_MESSAGE = "main_screen_message";

    // Claves de preferencias de la vesión PRO

    public static final String AJUSTES_PRO_CATEGORY_DISC_KEY = "ajustes_pro_disc_key"; // clave de la Catgoria de discriminación

    public static final String AJUSTES_PRO_SOUND_MAIN_KEY = "sound_main_key"; // Clave de la selección de sonido principal

    public static final String AJUSTES_PRO_SOUND_SECONDARY_KEY = "sound_secondary_key"; // Clave de la selección de sonido secundario

    public static final String AJUSTES_PRO_CATEGORY_KEY = "ajustes_pro_key"; // clave de la categoria primaria de los ajustes PRO
    public static final String AJUSTES_PRO_DISCRIM_SET_KEY = "discrim_key"; // clave del ajuste de Discriminación
    /**
     * Same string as EDIT_FREQ_KEY, so both constants read and write one stored value.
     */
    public static final String AJUSTES_PRO_EDIT_KEY = "edit_freq_pref"; // clave de la edicion de la frecuencia en los ajustes de la versión PRO
    public static final String AJUSTES_PRO_CHEK_KEY = "internal_gen";// clave de selección de generador interno o externo

    /**
     * Tutorial numbers run from 1 to 9, and each value must stay unique for a tutorial to be told
     * apart by its number.
     */
    public static final int TUTORIAL_GENERAL = 1;
    public static final int TUTORIAL_POWER = 2;
    public static final int TUTORIAL_SCHEMATIC = 3;
    public static final int TUTORIAL_COILS_1 = 4;
    public static final int TUTORIAL_COILS_2 = 5;
    public static final int TUTORIAL_COILS_3 = 6;
    public static final int TUTORIAL_TEST_HOME = 7;
    public static final int TUTORIAL_TEST_PLALLA = 8;
    public static final int TUTORIAL_PREMIUM = 9;

}
