/*
 * An empty public class that declares no fields, methods or constructors.
 */
package com.dravovel.lhyt.localplay;

public class LocalMusicMode {
}
