// Stand-in for the missing part of the bundled ad SDK: its obfuscated request error.
package com.taobao.munion.base.volley;

public class s extends Exception {
}
