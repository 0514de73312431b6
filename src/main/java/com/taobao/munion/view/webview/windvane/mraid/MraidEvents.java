/*
 * Groups MRAID event-name strings as constants in the nested class EventNames, referenced as
 * MraidEvents.EventNames.NAME. They are compile-time constants, so no outer or inner instance is
 * needed to read them.
 */
package com.taobao.munion.view.webview.windvane.mraid;

public class MraidEvents {
    /**
     * Names of the MRAID events.
     */
    public class EventNames {
        public static final String ORIENTATION_CHANGE = "orientationChange";

        public static final String SIZE_CHANGE = "sizeChange";

        public static final String NETWORK_CHANGE = "networkChange";

        public static final String HEADING_CHANGE = "headingChange";

        public static final String KEYBOARD_CHANGE = "keyboardChange";

        public static final String LOCATION_CHANGE = "locationChange";

        public static final String SCREEN_CHANGE = "screenChange";

        public static final String STATE_CHANGE = "stateChange";

        public static final String TILT_CHANGE = "tiltChange";

        public static final String SHAKE = "shake";

    }
}
