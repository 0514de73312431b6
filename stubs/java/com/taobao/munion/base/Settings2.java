// Stand-in for the missing part of the bundled ad SDK: its settings, of which none are used here.
package com.taobao.munion.base;

public class Settings2 {
}
