package com.dravovel.lhyt;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
	public static final class permission {
        /**
         * Custom permission name whose package prefix differs from this class's package.
         */
        public static final String JPUSH_MESSAGE="com.dravovel.scyt.permission.JPUSH_MESSAGE";
	}
}
