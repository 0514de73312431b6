// Stand-in for the missing part of the bundled ad SDK: one constructor argument of a bean.
package com.taobao.munion.base.ioc;

public class Argument {
}
